// Stand-in for Minecraft 1.20.1's HandledScreen (intermediary class_465): a container screen centred on its background panel.
package net.minecraft;

public abstract class class_465 extends class_437 {
    protected int field_2792 = 176, field_2779 = 166;
    protected int field_2776, field_2800;

    protected class_465(class_2561 title) { super(title); }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        super.method_25394(context, mouseX, mouseY, delta);
        // Only the title is drawn, while Minecraft also draws slots, hovered highlights and the
        // player inventory label.
        context.method_51439(field_22793, field_22785, field_2776 + 8, field_2800 + 6, 0x404040, false);
    }
}
