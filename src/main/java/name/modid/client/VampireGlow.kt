package name.modid.client

import ladysnake.satin.api.event.EntitiesPostRenderCallback
import ladysnake.satin.api.event.EntitiesPreRenderCallback
import ladysnake.satin.api.managed.ManagedFramebuffer
import ladysnake.satin.api.managed.ManagedShaderEffect
import ladysnake.satin.api.managed.ShaderEffectManager
import name.modid.TvdVampires
import name.modid.item.DaylightRingItem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1921
import net.minecraft.class_310
import net.minecraft.class_4588
import net.minecraft.class_4597

/**
 * Post-process corona around vampire eyes. During the entity pass, eye layers drawn through
 * [consumer] go into the `glow` target of `shaders/post/vampire_glow.json`; after the entities
 * the effect is composited over the frame. `Radius` scales with the window height so the corona
 * keeps its size on every screen, `Intensity` sets its strength.
 */
@Environment(EnvType.CLIENT)
object VampireGlow {
    private val effect: ManagedShaderEffect = ShaderEffectManager.getInstance()
        .manage(TvdVampires.id("shaders/post/vampire_glow.json"))
    /**
     * Lazy so the target is looked up only once the effect is in use.
     */
    private val target: ManagedFramebuffer by lazy { effect.getTarget("glow") }
    /**
     * Caches one wrapped layer per source type, including types the target rejected, so each type
     * is resolved only once.
     */
    private val layers = HashMap<class_1921, class_1921>()
    private var ready = false
    private var drawn = false

    /** Whether the glow shader loaded without errors. */
    val working get() = !effect.isErrored

    fun register() {
        EntitiesPreRenderCallback.EVENT.register { _, _, _ -> beginFrame() }
        EntitiesPostRenderCallback.EVENT.register { _, _, tickDelta -> endFrame(tickDelta) }
    }

    /** True while someone is gazing, or any player other than the first-person camera player
     *  has new-style eyes or wears a daylight ring. */
    private fun anyGlowing(mc: class_310): Boolean {
        val world = mc.field_1687 ?: return false
        if (ClientVampire.gazerId >= 0) return true
        val firstPerson = mc.field_1690.method_31044().method_31034()
        // The camera player in first person is skipped, since their own head is not drawn and
        // cannot feed the corona.
        return world.method_18456().any {
            (it != mc.field_1724 || !firstPerson) && (
                ClientVampire.eyeMaskOf(it) != null && ClientVampire.eyeStyleOf(it) == 1
                    || DaylightRingItem.isWorn(it)
                )
        }
    }

    private fun beginFrame() {
        // Reset at the start of every entity pass so a consumer from a skipped frame never writes
        // into a stale target.
        ready = false
        drawn = false
        val mc = class_310.method_1551()
        if (!working || !anyGlowing(mc)) return
        // Skip the layer when the post pipeline is not available.
        if (effect.getShaderEffect() == null) return
        val glow = target.framebuffer ?: return
        val main = mc.method_1522()
        // Transparent clear so only eye pixels drawn this frame carry glow.
        glow.method_1236(0f, 0f, 0f, 0f)
        glow.method_1230(class_310.field_1703)
        // Copies the main depth into the glow target so eyes hidden behind terrain are kept out of
        // the corona.
        glow.method_29329(main)
        // Rebinds the main target so the rest of the entity pass still draws to the frame.
        main.method_1235(false)
        ready = true
    }

    private fun endFrame(tickDelta: Float) {
        if (!ready) return
        ready = false
        // Nothing drew into the glow target, so the shader pass is skipped.
        if (!drawn) return
        val window = class_310.method_1551().method_22683()
        // Example: a 1080-pixel-high window gives a radius of about 15.4; the result is kept
        // between 4 and 24.
        effect.setUniformValue("Radius", (window.method_4506() / 70f).coerceIn(4f, 24f))
        effect.setUniformValue("Intensity", 1.6f)
        VampireBlur.renderKeepingDepth(effect, tickDelta)
    }

    /** The corona consumer for this draw, or null when the layer is down. */
    fun consumer(buffer: class_4597, type: class_1921): class_4588? {
        if (!ready) return null
        // Marking drawn here means requesting a consumer alone makes the frame composite the
        // effect.
        drawn = true
        val layer = layers.getOrPut(type) {
            try {
                target.getRenderLayer(type)
            } catch (exception: IllegalArgumentException) {
                // A type the target cannot wrap is drawn as itself into the main frame instead of
                // failing.
                type
            }
        }
        return buffer.getBuffer(layer)
    }

    fun clear() {
        ready = false
        drawn = false
    }
}
