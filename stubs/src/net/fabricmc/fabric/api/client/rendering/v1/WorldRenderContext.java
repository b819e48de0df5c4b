// Stand-in for Fabric API's WorldRenderContext: what a world render event sees of the frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import org.joml.Matrix4f;

/**
 * Fabric API's context also exposes the world renderer, frustum, lightmap and more; of is a
 * factory found only in this stub.
 */
public interface WorldRenderContext {
    class_4184 camera();

    Matrix4f projectionMatrix();

    class_4587 matrixStack();

    float tickDelta();

    class_4597 consumers();

    class_638 world();

    static WorldRenderContext of(class_4184 camera, Matrix4f projection, class_4587 matrices, float tickDelta, class_4597 consumers, class_638 world) {
        record Frame(class_4184 camera, Matrix4f projectionMatrix, class_4587 matrixStack, float tickDelta, class_4597 consumers, class_638 world)
            implements WorldRenderContext {}
        return new Frame(camera, projection, matrices, tickDelta, consumers, world);
    }
}
