// Stand-in for Minecraft 1.20.1's GameRenderer (intermediary class_757): draws one frame: the world's entities, particles and hands into a recording provider (then painted flat into the image), post effects, HUD and screen into a Java2D image.
package net.minecraft;

import java.awt.*;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import ladysnake.satin.api.event.EntitiesPostRenderCallback;
import ladysnake.satin.api.event.EntitiesPreRenderCallback;
import ladysnake.satin.api.event.ShaderEffectRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_4597.class_4598 consumers = new class_4597.class_4598();
    public BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);

    public int mouseX = -1, mouseY = -1;

    /**
     * Field of view is fixed at 70 degrees and the far plane at 256, whereas the game takes them
     * from the options and the view distance.
     */
    private final Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 854f / 480f, 0.05f, 256f);
    private Matrix4f view = new Matrix4f();

    public class_757(class_310 client) { this.client = client; }

    /** Paints the recorded quads into the image, each batch far to near, model faces from the front: textured where the texture is known, else flat. */
    private void paint() {
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (class_4597.Batch b : consumers.batches.values()) {
            boolean world = b.layer.texture == null, cull = !world && !b.layer.name.startsWith("item");
            class_1011 tex = world || !(client.method_1531().method_4619(b.layer.texture) instanceof class_1043 t) ? null : t.method_4525();
            List<Vector3f[]> quads = new ArrayList<>();
            for (int i = 0; i + 3 < b.vertices.size(); i += 4) {
                Vector3f[] q = {null, null, null, null, new Vector3f(i, 0, 0)};
                for (int k = 0; k < 4; k++) {
                    float[] v = b.vertices.get(i + k);
                    q[k] = world ? view.transformPosition(v[0], v[1], v[2], new Vector3f()) : new Vector3f(v);
                    q[4].z += q[k].z;
                }
                quads.add(q);
            }
            // Each batch is sorted on its own by summed camera-space z and painted in batch order
            // with no depth buffer, so quads of different batches never interleave as they would
            // on the game's GPU path; light and overlay values go unused.
            quads.sort(Comparator.comparingDouble(q -> q[4].z));
            quad: for (Vector3f[] q : quads) {
                float[][] v = new float[4][];
                float[] sx = new float[4], sy = new float[4];
                Path2D.Float poly = new Path2D.Float();
                for (int k = 0; k < 4; k++) {
                    // A quad with any corner nearer than the 0.05 near plane is dropped whole
                    // rather than clipped.
                    if (q[k].z > -0.05f) continue quad;
                    v[k] = b.vertices.get((int) q[4].x + k);
                    Vector4f c = projection.transform(new Vector4f(q[k], 1f));
                    sx[k] = (c.x / c.w + 1) * 427;
                    sy[k] = (1 - c.y / c.w) * 240;
                    if (k == 0) poly.moveTo(sx[k], sy[k]); else poly.lineTo(sx[k], sy[k]);
                }
                float x1 = sx[1] - sx[0], y1 = sy[1] - sy[0], x3 = sx[3] - sx[0], y3 = sy[3] - sy[0];
                if (cull && x1 * y3 - y1 * x3 > 0) continue;
                float s = world ? 1f : 0.55f + 0.45f * Math.abs(q[1].sub(q[0]).cross(q[3].sub(q[0])).normalize().z);
                float[] rgba = {v[0][3] * s / 255f, v[0][4] * s / 255f, v[0][5] * s / 255f, v[0][6] / 255f};
                float du1 = v[1][7] - v[0][7], dv1 = v[1][8] - v[0][8], du3 = v[3][7] - v[0][7], dv3 = v[3][8] - v[0][8], det = du1 * dv3 - du3 * dv1;
                if (tex == null || Math.abs(det) < 1e-9) {
                    g.setColor(world ? new Color(rgba[0], rgba[1], rgba[2], rgba[3]) : new Color(rgba[0] * .69f, rgba[1] * .54f, rgba[2] * .44f, rgba[3]));
                    g.fill(poly);
                    continue;
                }
                // The affine map from texels to the screen through corners 0, 1 and 3.
                int w = tex.method_4307(), h = tex.method_4323();
                BufferedImage tinted = new RescaleOp(rgba, new float[4], null).filter(tex.toBufferedImage(), null);
                float a = (x1 * dv3 - x3 * dv1) / det / w, c = (x3 * du1 - x1 * du3) / det / h;
                float e = (y1 * dv3 - y3 * dv1) / det / w, d = (y3 * du1 - y1 * du3) / det / h;
                g.setClip(poly);
                g.drawImage(tinted, new AffineTransform(a, e, c, d, sx[0] - a * v[0][7] * w - c * v[0][8] * h, sy[0] - e * v[0][7] * w - d * v[0][8] * h), null);
                g.setClip(null);
            }
        }
        g.dispose();
    }

    public class_4184 method_19418() { return camera; }

    /**
     * startTime goes on to method_3202, which ignores it, and tick is not read, so the world is
     * drawn whenever a world and player exist, while the game draws it only when tick is set.
     */
    public void method_3188(float tickDelta, long startTime, boolean tick) {
        client.tickDelta = tickDelta;
        com.mojang.blaze3d.systems.RenderSystem.CALLS.clear();
        consumers = new class_4597.class_4598();
        image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(client, image, client.method_22683().method_4495());
        int w = context.method_51421(), h = context.method_51443();
        if (client.field_1687 != null && client.field_1724 != null) {
            // No terrain is drawn, unlike the game: a sky gradient stands behind the entities.
            context.method_25296(0, 0, w, h, 0xFF78A7FF, 0xFFC0D8FF);
            method_3202(tickDelta, startTime, new class_4587());
            paint();
            ShaderEffectRenderCallback.EVENT.invoker().renderShaderEffects(tickDelta);
            if (!client.field_1690.field_1842) client.field_1705.method_1753(context, tickDelta);
        } else {
            context.method_25294(0, 0, w, h, 0xFF000000);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_47413(context, mouseX, mouseY, tickDelta);
            net.fabricmc.fabric.api.client.screen.v1.ScreenEvents.afterRender(client.field_1755).invoker().afterRender(client.field_1755, context, mouseX, mouseY, tickDelta);
        }
        consumers.method_22993();
    }

    public void method_3202(float tickDelta, long limitTime, class_4587 matrices) {
        class_638 world = client.field_1687;
        class_746 player = client.field_1724;
        class_1297 focus = client.field_1719 != null ? client.field_1719 : player;
        class_5498 perspective = client.field_1690.method_31044();
        class_898 dispatcher = client.method_1561();
        camera.method_19321(world, focus, !perspective.method_31034(), perspective.method_31035(), tickDelta);
        dispatcher.camera = camera;
        float deg = (float) Math.PI / 180f;
        view = new Matrix4f().rotationX(camera.method_19329() * deg).rotateY((camera.method_19330() + 180f) * deg);
        matrices.method_22907(new Quaternionf().rotationX(camera.method_19329() * deg));
        matrices.method_22907(new Quaternionf().rotationY((camera.method_19330() + 180f) * deg));
        class_4604 frustum = new class_4604(matrices.method_23760().method_23761(), projection);
        EntitiesPreRenderCallback.EVENT.invoker().beforeEntitiesRender(camera, frustum, tickDelta);
        class_243 c = camera.method_19326();
        for (class_1297 e : world.method_18112()) {
            if (e == focus && !camera.method_19333()) continue;
            double x = e.field_6014 + (e.method_23317() - e.field_6014) * tickDelta - c.field_1352;
            double y = e.field_6036 + (e.method_23318() - e.field_6036) * tickDelta - c.field_1351;
            double z = e.field_5969 + (e.method_23321() - e.field_5969) * tickDelta - c.field_1350;
            dispatcher.method_3954(e, x, y, z, e.method_5705(tickDelta), tickDelta, matrices, consumers, dispatcher.method_23839(e, tickDelta));
        }
        EntitiesPostRenderCallback.EVENT.invoker().onEntitiesRendered(camera, frustum, tickDelta);
        client.field_1713.method_3049(matrices, consumers, camera, tickDelta);
        WorldRenderEvents.LAST.invoker().onLast(WorldRenderContext.of(camera, projection, matrices, tickDelta, consumers, world));
        if (perspective.method_31034() && focus == player && !player.method_7325()) {
            dispatcher.method_43336().method_22976(tickDelta, new class_4587(), consumers, player, dispatcher.method_23839(player, tickDelta));
        }
    }
}
