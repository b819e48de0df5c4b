// Stand-in for Minecraft 1.20.1's ButtonWidget (intermediary class_4185): a widget that runs its press action when clicked.
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_339 {
    public static final class_7841 field_40754 = Supplier::get;
    protected final class_4241 field_22767;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        field_22767 = onPress;
    }

    public void method_25306() { field_22767.onPress(this); }

    @Override
    public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        // This draws flat coloured rectangles in place of Minecraft's button texture: blue-grey
        // when active and hovered, grey when active, and dark when inactive.
        context.method_25294(x, y, x + field_22758, y + field_22759, field_22763 ? field_22762 ? 0xFF8090C0 : 0xFF6F6F6F : 0xFF303030);
        context.method_49601(x, y, field_22758, field_22759, 0xFF000000);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + field_22758 / 2, y + (field_22759 - 8) / 2,
            field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }
}
