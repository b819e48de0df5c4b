// Stand-in for Minecraft 1.20.1's SliderWidget (intermediary class_357): a 0..1 value set by clicking or dragging along the widget.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(x, y, width, height, text);
        field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void method_25348(double mouseX, double mouseY) { method_25347(mouseX); }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) { method_25347(mouseX); }

    private void method_25347(double mouseX) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (method_46426() + 4)) / (field_22758 - 8)));
        if (old != field_22753) method_25344();
        method_25346();
    }

    /**
     * Plain fills form the track and the knob, which turns white while hovered, where Minecraft
     * draws its slider textures.
     */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        context.method_25294(x, y, x + field_22758, y + field_22759, 0xFF000000);
        int knob = x + (int) (field_22753 * (field_22758 - 8));
        context.method_25294(knob, y, knob + 8, y + field_22759, field_22762 ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_27534(class_310.method_1551().field_1772, method_25369(), x + field_22758 / 2, y + (field_22759 - 8) / 2, 0xFFFFFF);
    }
}
