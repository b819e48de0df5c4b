// Stand-in for Minecraft 1.20.1's LivingEntityRenderer (intermediary class_922): poses the model, draws it, then its feature layers.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Quaternionf;

public abstract class class_922<T extends class_1309, M extends class_583<T>> extends class_897<T> implements class_3883<T, M> {
    protected M field_4737;
    protected final List<class_3887<T, M>> field_4738 = new ArrayList<>();

    public class_922(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        field_4737 = model;
    }

    public boolean method_4046(class_3887<T, M> feature) { return field_4738.add(feature); }

    @Override
    public M method_4038() { return field_4737; }

    protected void method_4042(T entity, class_4587 matrices, float tickDelta) { }

    protected class_1921 method_24302(T entity, boolean visible, boolean translucent, boolean glowing) {
        // Gives only the cutout layer or null; the game also gives a translucent layer for
        // translucent and an outline layer for glowing entities.
        return visible ? new class_1921("entity_cutout_no_cull", method_3931(entity)) : null;
    }

    @Override
    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        matrices.method_22903();
        field_4737.field_3447 = entity.method_6055(tickDelta);
        float bodyYaw = lerpDegrees(tickDelta, entity.field_6220, entity.field_6283);
        float headYaw = lerpDegrees(tickDelta, entity.field_6259, entity.field_6241) - bodyYaw;
        float pitch = entity.method_5695(tickDelta);
        float age = entity.field_6012 + tickDelta;
        matrices.method_22907(new Quaternionf().rotationY((180f - bodyYaw) * (float) Math.PI / 180f));
        matrices.method_22905(-1f, -1f, 1f);
        method_4042(entity, matrices, tickDelta);
        matrices.method_46416(0f, -1.501f, 0f);
        if (field_4737 instanceof class_572<?> biped) biped.field_3400 = entity.method_5715();
        // Limb angle and distance are always 0, so limbs never swing, and the overlay is always
        // the default, so no hurt tint shows, unlike the game.
        field_4737.method_2816(entity, 0f, 0f, tickDelta);
        field_4737.method_2819(entity, 0f, 0f, age, headYaw, pitch);
        class_1921 layer = method_24302(entity, !entity.method_5767(), false, false);
        if (layer != null) {
            field_4737.method_2828(matrices, vertexConsumers.getBuffer(layer), light, class_4608.field_21444, 1f, 1f, 1f, 1f);
        }
        if (!entity.method_7325()) {
            for (class_3887<T, M> feature : field_4738) {
                feature.method_4199(matrices, vertexConsumers, light, entity, 0f, 0f, tickDelta, age, headYaw, pitch);
            }
        }
        matrices.method_22909();
        super.method_3936(entity, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    protected boolean method_3921(T entity) {
        return entity != field_4676.camera.method_19331() && !entity.method_5767()
            && (entity instanceof class_1657 || entity.method_16914());
    }

    private static float lerpDegrees(float delta, float from, float to) {
        float d = ((to - from) % 360f + 540f) % 360f - 180f;
        return from + delta * d;
    }
}
