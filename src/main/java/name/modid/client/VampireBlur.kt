package name.modid.client

import ladysnake.satin.api.event.EntitiesPostRenderCallback
import ladysnake.satin.api.event.EntitiesPreRenderCallback
import ladysnake.satin.api.managed.ManagedFramebuffer
import ladysnake.satin.api.managed.ManagedShaderEffect
import ladysnake.satin.api.managed.ShaderEffectManager
import name.modid.TvdVampires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1657
import net.minecraft.class_1921
import net.minecraft.class_310
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_6367

/**
 * The blur of rushing vampires. During the entity pass speed-trail ghosts drawn through
 * [trailConsumer] go into the `trail` target of `shaders/post/vampire_blur.json`, which is smeared
 * and composited over the frame after the entities.
 */
@Environment(EnvType.CLIENT)
object VampireBlur {
    private val effect: ManagedShaderEffect = ShaderEffectManager.getInstance()
        .manage(TvdVampires.id("shaders/post/vampire_blur.json"))
    /**
     * Looked up on first use, after the effect above is managed.
     */
    private val target: ManagedFramebuffer by lazy { effect.getTarget("trail") }
    private val layers = HashMap<class_1921, class_1921>()
    private var ready = false
    /**
     * ready: the trail buffer was prepared this frame. drawn: something went into it, so the
     * effect must run.
     */
    private var drawn = false

    /** Holds the main depth while a post effect runs; see [renderKeepingDepth]. */
    private var depth: class_6367? = null

    fun register() {
        EntitiesPreRenderCallback.EVENT.register { _, _, _ -> beginFrame() }
        EntitiesPostRenderCallback.EVENT.register { _, _, tickDelta -> endFrame(tickDelta) }
    }

    /** A player blurred past recognition: no name, no corona. */
    fun hidesName(player: class_1657): Boolean = VampireSpeedEffects.humanBlur(player) >= 0.5f

    private fun beginFrame() {
        ready = false
        drawn = false
        // With no trails or no loaded shader, nothing is prepared and trailConsumer returns null
        // all frame.
        if (effect.isErrored || !VampireSpeedEffects.anyTrails() || effect.getShaderEffect() == null) return
        val trail = target.framebuffer ?: return
        val main = class_310.method_1551().method_1522()
        trail.method_1236(0f, 0f, 0f, 0f)
        trail.method_1230(class_310.field_1703)
        // Ghosts behind terrain stay hidden.
        trail.method_29329(main)
        // Rebinds the main target, since clearing bound the trail one, so entities keep drawing to
        // the frame.
        main.method_1235(false)
        ready = true
    }

    private fun endFrame(tickDelta: Float) {
        if (!ready) return
        ready = false
        if (drawn) renderKeepingDepth(effect, tickDelta)
    }

    /** The blur buffer's consumer for [type], or null when there is no blur buffer this frame. */
    fun trailConsumer(buffer: class_4597, type: class_1921): class_4588? {
        if (!ready) return null
        drawn = true
        val layer = layers.getOrPut(type) {
            try {
                // A type the target cannot wrap falls back to itself. Either result is cached per
                // type.
                target.getRenderLayer(type)
            } catch (exception: IllegalArgumentException) {
                type
            }
        }
        return buffer.getBuffer(layer)
    }

    /**
     * Runs a post effect in the middle of the world pass. Its passes clear their outputs, the main
     * target's depth among them, so that depth is saved before and put back after, and the main
     * target is bound again for the rest of the pass.
     */
    fun renderKeepingDepth(effect: ManagedShaderEffect, tickDelta: Float) {
        val main = class_310.method_1551().method_1522()
        // Reuses the saved depth copy while the main target's size is unchanged. On a resize, the
        // old copy is destroyed and a matching one is made.
        val saved = depth?.takeIf { it.field_1482 == main.field_1482 && it.field_1481 == main.field_1481 }
            ?: class_6367(main.field_1482, main.field_1481, true, class_310.field_1703).also {
                depth?.method_1238()
                depth = it
            }
        saved.method_29329(main)
        effect.render(tickDelta)
        main.method_29329(saved)
        // Rebinds the main target without resetting the viewport, for the rest of the world pass.
        main.method_1235(false)
    }
}
