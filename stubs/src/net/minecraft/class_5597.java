// Stand-in for Minecraft 1.20.1's SinglePartEntityModel (intermediary class_5597): a model drawn from one root part.
package net.minecraft;

public abstract class class_5597<E extends class_1297> extends class_583<E> {
    public abstract class_630 method_32008();

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        method_32008().method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
    }

    @Override
    public void method_2819(E entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        // Minecraft leaves this to each model, while here only a child part named head is turned.
        class_630 root = method_32008();
        try {
            class_630 head = root.method_32086("head");
            head.field_3675 = headYaw * (float) Math.PI / 180f;
            head.field_3654 = headPitch * (float) Math.PI / 180f;
        } catch (java.util.NoSuchElementException ignored) {
        }
    }
}
