// Stand-in for Minecraft 1.20.1's BipedEntityModel (intermediary class_572): head, hat, body, arms and legs of humanoids.
package net.minecraft;

public class class_572<T extends class_1309> extends class_583<T> {
    public final class_630 field_3398, field_3394, field_3391, field_3401, field_27433, field_3392, field_3397;
    public boolean field_3400;

    public class_572(class_630 root) {
        field_3398 = root.method_32086("head");
        field_3394 = root.method_32086("hat");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
        field_3392 = root.method_32086("right_leg");
        field_3397 = root.method_32086("left_leg");
    }

    static class_630 root(float dilation, int limb, int texHeight) {
        return new class_630(new java.util.ArrayList<>(), new java.util.LinkedHashMap<>())
            .add("head", class_630.box(0, 0, -4, -8, -4, 8, 8, 8, dilation, 0, 0, 0, texHeight))
            .add("hat", class_630.box(32, 0, -4, -8, -4, 8, 8, 8, dilation + 0.5f, 0, 0, 0, texHeight))
            .add("body", class_630.box(16, 16, -4, 0, -2, 8, 12, 4, dilation, 0, 0, 0, texHeight))
            .add("right_arm", class_630.box(40, 16, 1 - limb, -2, -limb / 2f, limb, 12, limb, dilation, -5, 2, 0, texHeight))
            .add("left_arm", class_630.box(40, 16, -1, -2, -limb / 2f, limb, 12, limb, dilation, 5, 2, 0, texHeight))
            .add("right_leg", class_630.box(0, 16, -limb / 2f, 0, -limb / 2f, limb, 12, limb, dilation, -1.9f, 12, 0, texHeight))
            .add("left_leg", class_630.box(0, 16, -limb / 2f, 0, -limb / 2f, limb, 12, limb, dilation, 1.9f, 12, 0, texHeight));
    }

    /**
     * The entity argument and arm poses are ignored here. The game's BipedEntityModel reads the
     * entity for riding, swimming and fall flying, sets the arms by arm pose and bobs arm pitch
     * while idle; none of that happens in this stub.
     */
    @Override
    public void method_2819(T entity, float limbAngle, float limbDistance, float animationProgress, float headYaw, float headPitch) {
        float deg = (float) Math.PI / 180f;
        field_3398.field_3675 = headYaw * deg;
        field_3398.field_3654 = headPitch * deg;
        float swing = (float) Math.cos(limbAngle * 0.6662f);
        field_3401.field_3654 = -swing * limbDistance;
        field_27433.field_3654 = swing * limbDistance;
        field_3392.field_3654 = swing * 1.4f * limbDistance;
        field_3397.field_3654 = -swing * 1.4f * limbDistance;
        if (field_3447 > 0) field_3401.field_3654 -= (float) Math.sin(Math.sqrt(field_3447) * Math.PI) * 1.2f;

        field_3401.field_3674 = (float) Math.cos(animationProgress * 0.09f) * 0.05f + 0.05f;
        field_27433.field_3674 = -field_3401.field_3674;
        boolean sneak = field_3400;
        field_3391.field_3654 = sneak ? 0.5f : 0f;
        field_3401.field_3654 += sneak ? 0.4f : 0f;
        field_27433.field_3654 += sneak ? 0.4f : 0f;
        field_3398.field_3656 = sneak ? 4.2f : 0f;
        field_3391.field_3656 = sneak ? 3.2f : 0f;
        field_3401.field_3656 = field_27433.field_3656 = sneak ? 5.2f : 2f;
        field_3392.field_3656 = field_3397.field_3656 = sneak ? 12.2f : 12f;
        field_3392.field_3655 = field_3397.field_3655 = sneak ? 4f : 0f;
        field_3394.method_17138(field_3398);
    }

    @Override
    public void method_2828(class_4587 matrices, class_4588 vertices, int light, int overlay, float red, float green, float blue, float alpha) {
        for (class_630 part : new class_630[] {field_3398, field_3391, field_3401, field_27433, field_3392, field_3397, field_3394}) {
            part.method_22699(matrices, vertices, light, overlay, red, green, blue, alpha);
        }
    }
}
