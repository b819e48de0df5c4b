// Stand-in for Minecraft 1.20.1's ItemRenderer (intermediary class_918): draws an item as one textured quad into an "item" layer.
package net.minecraft;

import org.joml.Matrix4f;

public class class_918 {
    public void method_23177(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int light, int overlay, int seed) {
        method_23178(stack, mode, light, overlay, matrices, vertexConsumers, world, seed);
    }

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices, class_4597 vertexConsumers,
                             class_1937 world, int seed) {
        if (stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        class_2960 texture = new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png");
        class_4588 buffer = vertexConsumers.getBuffer(new class_1921("item_" + mode.name(), texture));
        Matrix4f m = matrices.method_23760().method_23761();
        // One flat unit quad stands for any item; mode only names the layer, and leftHanded, world
        // and seed go unused, while the game poses its baked model.
        float[][] corners = {{-0.5f, -0.5f, 0, 1}, {0.5f, -0.5f, 1, 1}, {0.5f, 0.5f, 1, 0}, {-0.5f, 0.5f, 0, 0}};
        for (float[] c : corners) {
            buffer.method_22918(m, c[0], c[1], 0f).method_1336(255, 255, 255, 255).method_22913(c[2], c[3])
                .method_22922(overlay).method_22916(light).method_22914(0f, 0f, 1f).method_1344();
        }
    }
}
