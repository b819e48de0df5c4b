// Stand-in for Minecraft 1.20.1's GameRenderer (intermediary class_757): draws one frame: the world's entities, particles and hands into a recording provider, post effects, HUD and screen into a Java2D image.
package net.minecraft;

import java.awt.image.BufferedImage;
import ladysnake.satin.api.event.EntitiesPostRenderCallback;
import ladysnake.satin.api.event.EntitiesPreRenderCallback;
import ladysnake.satin.api.event.ShaderEffectRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_4597.class_4598 consumers = new class_4597.class_4598();
    public BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);

    public int mouseX = -1, mouseY = -1;

    public class_757(class_310 client) { this.client = client; }

    public class_4184 method_19418() { return camera; }

    public void method_3188(float tickDelta, long startTime, boolean tick) {
        client.tickDelta = tickDelta;
        com.mojang.blaze3d.systems.RenderSystem.CALLS.clear();
        consumers = new class_4597.class_4598();
        image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(client, image, client.method_22683().method_4495());
        int w = context.method_51421(), h = context.method_51443();
        if (client.field_1687 != null && client.field_1724 != null) {
            context.method_25296(0, 0, w, h, 0xFF78A7FF, 0xFFC0D8FF);
            method_3202(tickDelta, startTime, new class_4587());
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
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 854f / 480f, 0.05f, 256f);
        float deg = (float) Math.PI / 180f;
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
