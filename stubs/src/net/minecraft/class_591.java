// Stand-in for Minecraft 1.20.1's PlayerEntityModel (intermediary class_591): the biped plus jacket, sleeves and pants overlays.
package net.minecraft;

public class class_591<T extends class_1309> extends class_572<T> {
    public final class_630 field_3483, field_3486, field_3484, field_3482, field_3479;

    /**
     * This stub ignores thinArms, and root() always builds 4-wide arms. The game's model keeps the
     * flag and uses 3-wide arms for slim skins. It also reads ear and cloak parts, which this
     * stub's tree does not have.
     */
    public class_591(class_630 root, boolean thinArms) {
        super(root);
        field_3483 = root.method_32086("jacket");
        field_3486 = root.method_32086("right_sleeve");
        field_3484 = root.method_32086("left_sleeve");
        field_3482 = root.method_32086("left_pants");
        field_3479 = root.method_32086("right_pants");
    }

    static class_630 root() {
        return class_572.root(0, 4, 64)
            .add("left_arm", class_630.box(32, 48, -1, -2, -2, 4, 12, 4, 0, 5, 2, 0, 64))
            .add("left_leg", class_630.box(16, 48, -2, 0, -2, 4, 12, 4, 0, 1.9f, 12, 0, 64))
            .add("jacket", class_630.box(16, 32, -4, 0, -2, 8, 12, 4, 0.25f, 0, 0, 0, 64))
            .add("right_sleeve", class_630.box(40, 32, -3, -2, -2, 4, 12, 4, 0.25f, -5, 2, 0, 64))
            .add("left_sleeve", class_630.box(48, 48, -1, -2, -2, 4, 12, 4, 0.25f, 5, 2, 0, 64))
            .add("right_pants", class_630.box(0, 32, -2, 0, -2, 4, 12, 4, 0.25f, -1.9f, 12, 0, 64))
            .add("left_pants", class_630.box(0, 48, -2, 0, -2, 4, 12, 4, 0.25f, 1.9f, 12, 0, 64));
    }

    public void method_2805(boolean visible) {
        for (class_630 part : new class_630[] {field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397,
            field_3483, field_3486, field_3484, field_3482, field_3479}) part.field_3665 = visible;
    }

    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        super.method_2819(entity, limbAngle, limbDistance, animationProgress, headYaw, headPitch);
        field_3483.method_17138(field_3391);
        field_3486.method_17138(field_3401);
        field_3484.method_17138(field_27433);
        field_3482.method_17138(field_3397);
        field_3479.method_17138(field_3392);
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        super.method_2828(matrices, vertices, light, overlay, red, green, blue, alpha);
        for (class_630 part : new class_630[] {field_3483, field_3486, field_3484, field_3482, field_3479}) {
            part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
        }
    }
}
