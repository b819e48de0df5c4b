// Stand-in for Minecraft 1.20.1's EntityRenderer (intermediary class_897): draws an entity and its name label.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected final class_898 field_4676;

    protected class_897(class_5617.class_5618 context) { field_4676 = context.method_32166(); }

    public abstract class_2960 method_3931(T entity);

    public void method_3936(T entity, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        if (method_3921(entity)) method_3926(entity, entity.method_5476(), matrices, vertexConsumers, light);
    }

    protected boolean method_3921(T entity) { return entity.method_16914() && entity != field_4676.camera.method_19331(); }

    protected void method_3926(T entity, class_2561 text, class_4587 matrices, class_4597 vertexConsumers, int light) {
        // The text is only recorded in the frame's label list and nothing is drawn, whereas the
        // game draws the label in the world.
        if (vertexConsumers instanceof class_4597.class_4598 frame) frame.labels.add(text.getString());
    }
}
