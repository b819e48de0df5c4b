// Stand-in for Minecraft 1.20.1's SpriteBillboardParticle (intermediary class_4003, with BillboardParticle's size): a camera-facing sprite quad.
package net.minecraft;

import org.joml.Vector3f;

public abstract class class_4003 extends class_703 {
    protected class_1058 field_17886;
    protected float field_17867;

    protected class_4003(class_638 world, double x, double y, double z) {
        super(world, x, y, z);
        field_17867 = 0.1f * (field_3840.method_43057() * 0.5f + 0.5f) * 2f;
    }

    protected class_4003(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        // Velocity is kept as given in this stub; Minecraft adds random spread and upward drift.
        field_3852 = velocityX;
        field_3869 = velocityY;
        field_3850 = velocityZ;
    }

    protected void method_18141(class_1058 sprite) { field_17886 = sprite; }

    protected float method_18133() { return field_17886.method_4594(); }

    protected float method_18134() { return field_17886.method_4577(); }

    protected float method_18135() { return field_17886.method_4593(); }

    protected float method_18136() { return field_17886.method_4575(); }

    public float method_18132(float tickDelta) { return field_17867; }

    @Override
    public void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta) {
        class_243 c = camera.method_19326();
        float x = (float) (field_3858 + (field_3874 - field_3858) * tickDelta - c.field_1352);
        float y = (float) (field_3838 + (field_3854 - field_3838) * tickDelta - c.field_1351);
        float z = (float) (field_3856 + (field_3871 - field_3856) * tickDelta - c.field_1350);
        float size = method_18132(tickDelta);
        int light = method_3068(tickDelta);
        float[][] corners = {{-1, -1, 1, 1}, {-1, 1, 1, 0}, {1, 1, 0, 0}, {1, -1, 0, 1}};
        for (float[] k : corners) {
            // The roll angle is ignored here, unlike Minecraft.
            Vector3f v = new Vector3f(k[0], k[1], 0).rotate(camera.method_23767()).mul(size).add(x, y, z);
            vertexConsumer.method_22912(v.x, v.y, v.z).method_22913(k[2] > 0 ? method_18134() : method_18133(), k[3] > 0 ? method_18136() : method_18135())
                .method_22915(field_3861, field_3842, field_3859, field_3841).method_22916(light).method_1344();
        }
    }
}
