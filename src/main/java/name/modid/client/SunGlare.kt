package name.modid.client

import ladysnake.satin.api.event.ShaderEffectRenderCallback
import ladysnake.satin.api.managed.ShaderEffectManager
import name.modid.TvdVampires
import name.modid.item.DaylightRingItem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.minecraft.class_1944
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_7833
import org.joml.Matrix4f
import org.joml.Vector4f

/**
 * The vampire sun: a post effect that adds sun glare and a burn overlay while a vampire is
 * exposed to daylight.
 *
 * `WorldRenderEvents.LAST` captures the camera's view/projection, which [render] uses to place
 * the sun on screen for the shader.
 */
@Environment(EnvType.CLIENT)
internal object SunGlare {
    private val effect = ShaderEffectManager.getInstance().manage(TvdVampires.id("shaders/post/vampire_sun.json"))
    private val projection = Matrix4f()
    private val view = Matrix4f()

    /** 0 = no glare. Eased toward the daylight exposure each tick. */
    var glare = 0f
        private set

    /** 0 = no burn. Rises while burning in the sun and falls off otherwise. */
    var burn = 0f
        private set

    /**
     * Stays false until the first world render, so render keeps the fallback sun position until
     * then.
     */
    private var haveCamera = false
    private var ticks = 0  // drives the shader's Time uniform

    /** Whether the shader loaded without errors. */
    val working: Boolean get() = !effect.isErrored

    fun register() {
        WorldRenderEvents.LAST.register { ctx ->
            val camera = ctx.camera()
            projection.set(ctx.projectionMatrix())
            view.identity()
                .rotate(class_7833.field_40714.rotationDegrees(camera.method_19329()))
                .rotate(class_7833.field_40716.rotationDegrees(camera.method_19330() + 180f))
            haveCamera = true
        }
        ShaderEffectRenderCallback.EVENT.register { tickDelta -> render(tickDelta) }
    }

    /** Eases glare and burn toward this tick's exposure. */
    fun tick(mc: class_310) {
        ticks++
        val player = mc.field_1724
        val world = mc.field_1687
        if (player == null || world == null) {
            glare = 0f
            burn = 0f
            return
        }
        val vampire = ClientVampire.localIsVampire()
            && !player.method_7337() && !player.method_7325() && !DaylightRingItem.isWorn(player)
        val target: Float
        var cooking = false
        // No daylight target when the dimension lacks a sky light or the player is not an exposed
        // vampire.
        if (!vampire || !world.method_8597().comp_642()) {
            target = 0f
        } else {
            // Sky brightness above 0.25 maps to 0..1, rain takes up to half of it.
            val day = ((world.method_23783(1f) - 0.25f) / 0.75f).coerceIn(0f, 1f) * (1f - world.method_8430(1f) * 0.5f)
            var t = day
            val pos = class_2338.method_49637(player.method_23317(), player.method_23320(), player.method_23321())
            val openSky = world.method_8311(pos)
            val sky = world.method_8314(class_1944.field_9284, pos) / 15f
            // Under cover the glare scales with the square of sky light, e.g. sky light 15 gives
            // 0.35 and 7.5 gives about 0.0875.
            t *= if (openSky) 1f else 0.35f * sky * sky
            if (player.method_5637()) t *= 0.5f  // being wet halves the glare
            target = t
            // Burns under open sky past a threshold while dry, or while on fire in daylight.
            cooking = openSky && day > 0.3f && !player.method_5637() || player.method_5809() && day > 0f
        }
        // Brighten faster than fade.
        glare += (target - glare) * if (target > glare) 0.2f else 0.08f
        // Burn takes about 13 ticks to reach 1 and 25 ticks to reach 0 again.
        burn = if (cooking) (burn + 0.08f).coerceAtMost(1f) else (burn - 0.04f).coerceAtLeast(0f)
    }

    private fun render(tickDelta: Float) {
        // Skips the post pass entirely while both effects are near zero.
        if ((glare < 0.01f && burn < 0.01f) || effect.isErrored) return
        val mc = class_310.method_1551()
        val world = mc.field_1687 ?: return
        val player = mc.field_1724 ?: return
        val timeOfDay = world.method_30274(tickDelta)
        val angle = timeOfDay * 2f * Math.PI.toFloat()
        // Sun direction in world space, circling in the X/Y plane.
        val sun = class_243(-kotlin.math.sin(angle).toDouble(), kotlin.math.cos(angle).toDouble(), 0.0)
        // The fallback sy = 2 puts the sun outside the 0..1 screen range.
        var sx = 0.5f
        var sy = 2f
        var visible = 0f
        if (haveCamera) {
            // A point 100 blocks along the sun direction, relative to the camera, since the view
            // matrix only rotates.
            val clip = Vector4f(
                (sun.field_1352 * 100.0).toFloat(), (sun.field_1351 * 100.0).toFloat(), (sun.field_1350 * 100.0).toFloat(), 1f
            )
            view.transform(clip)
            projection.transform(clip)
            // Keeps the previous fallback when the sun is behind or too near the camera plane,
            // where dividing by w would flip or blow up.
            if (clip.w > 0.05f) {
                sx = clip.x / clip.w * 0.5f + 0.5f  // UV [0,1] space, y bottom -> top
                sy = clip.y / clip.w * 0.5f + 0.5f
            }
            // Fades in as the view turns toward the sun.
            val facing = player.method_5828(tickDelta).method_1026(sun).toFloat()
            // Zero until the look vector's dot with the sun passes 0.2, full at 1.
            visible = ((facing - 0.2f) / 0.8f).coerceIn(0f, 1f)
            // Squared so the fade is gentler at first.
            visible *= visible * if (sun.field_1351 > -0.05) 1f else 0f  // hidden below the horizon
        }
        effect.setUniformValue("Strength", glare)
        effect.setUniformValue("Burn", burn)
        effect.setUniformValue("SunPos", sx, sy)
        // Dimmed when the head has no open sky above it.
        val open = world.method_8311(class_2338.method_49637(player.method_23317(), player.method_23320(), player.method_23321()))
        effect.setUniformValue("SunVisible", visible * if (open) 1f else 0.3f)
        // Shader time in seconds at 20 ticks per second, smoothed by the partial tick.
        effect.setUniformValue("Time", (ticks + tickDelta) / 20f)
        effect.render(tickDelta)
    }
}
