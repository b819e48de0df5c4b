package name.modid.client

import ladysnake.satin.api.event.ShaderEffectRenderCallback
import ladysnake.satin.api.managed.ShaderEffectManager
import name.modid.TvdVampires
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/**
 * The vampire senses post pass (`shaders/post/vampire_senses.json`), local player only.
 *
 * Each sense eases in and out instead of snapping on and off:
 *
 *  - **Dying**: ramps in while the player has the dying state,
 *  - **Feeding**: while the local player is feeding,
 *  - **Trance**: the trance state, or while a gazer is watching,
 *  - **Compelling**: while [CompelMenu] is open,
 *  - **Thirst**: the thirst state,
 *  - **Desiccation**: the desiccation state.
 *
 * Gulp and splatter are one-shot flashes that fade out on their own.
 */
@Environment(EnvType.CLIENT)
object VampireSenses {
    private val effect = ShaderEffectManager.getInstance().manage(TvdVampires.id("shaders/post/vampire_senses.json"))

    /** False when the shader effect has errored. */
    val working: Boolean get() = !effect.isErrored

    // Eased presence of each sense, 0..1, stepped per client tick.
    private var thirst = 0f
    private var desiccation = 0f
    private var trance = 0f
    private var compelling = 0f
    private var dying = 0f
    private var feeding = 0f
    private var gulp = 0f
    private var splatter = 0f
    private var splatterAt = -1000
    private var splatterColour = 0x8E0A16
    private var splatterSeed = 0f
    private var dyingSince = -1
    private var ticks = 0

    fun register() {
        ShaderEffectRenderCallback.EVENT.register { render(it) }
    }

    /**
     * Moves value by step toward 1 when on, toward 0 when off, clamped to 0..1; with 0.04 a sense
     * needs 25 ticks to go fully in or out.
     */
    private fun approach(value: Float, on: Boolean, step: Float) =
        if (on) (value + step).coerceAtMost(1f) else (value - step).coerceAtLeast(0f)

    fun tick(mc: class_310) {
        ticks++
        val player = mc.field_1724 ?: run {
            // No local player: every sense drops to zero at once rather than easing out.
            clear()
            return
        }
        thirst = approach(thirst, Vampirism.hasState(player, 2), 0.04f)
        desiccation = approach(desiccation, Vampirism.hasState(player, 1), 0.03f)
        trance = approach(
            trance,
            Vampirism.hasState(player, 1024) || ClientVampire.gazerId >= 0,
            0.06f
        )
        compelling = approach(compelling, CompelMenu.isOpen, 0.08f)
        feeding = approach(feeding, FeedAnimations.byVampire.containsKey(player.method_5628()), 0.1f)
        if (Vampirism.hasState(player, 4096)) {
            // Only the first tick of the state records the start; later ticks keep it so the ramp
            // keeps growing.
            if (dyingSince < 0) dyingSince = ticks
            // Dying is a linear ramp from the tick the state appeared, not an eased step: full
            // after 50 ticks (2.5 s at 20 ticks/s), and restarting the state restarts the ramp.
            dying = ((ticks - dyingSince).toFloat() / 50f).coerceIn(0f, 1f)
        } else {
            dyingSince = -1
            dying = (dying - 0.1f).coerceAtLeast(0f)
        }
        // Gulp decays geometrically and never reaches zero exactly; the 0.01 cutoff in render
        // treats it as gone after about 18 ticks.
        gulp *= 0.78f
        splatter = (splatter - 1f / SPLATTER_TICKS).coerceAtLeast(0f)
    }

    /** A sip landed: the gulp flashes bright and falls away over a few ticks. */
    fun onSip() { gulp = 1f }

    /** A splatter of [colour] fills the screen, then drains out over [SPLATTER_TICKS] ticks. */
    fun splatter(colour: Int) {
        splatter = 1f
        splatterAt = ticks
        splatterColour = colour
        // The seed varies with the tick so successive splatters look different; the modulo keeps
        // it under 731.
        splatterSeed = (ticks % 1000) * 0.731f
    }

    private const val SPLATTER_TICKS = 150f

    fun clear() {
        thirst = 0f
        desiccation = 0f
        trance = 0f
        compelling = 0f
        dying = 0f
        feeding = 0f
        gulp = 0f
        splatter = 0f
        // Reset so the next dying state starts its ramp from zero.
        dyingSince = -1
    }

    private fun render(tickDelta: Float) {
        // Skips the whole post pass while every sense is under 0.01, so an idle player costs
        // nothing.
        if (thirst < 0.01f && desiccation < 0.01f && trance < 0.01f && compelling < 0.01f &&
            dying < 0.01f && feeding < 0.01f && gulp < 0.01f && splatter < 0.01f) return
        if (!working) return
        effect.setUniformValue("Time", (ticks + tickDelta) / 20f)
        effect.setUniformValue("Thirst", thirst)
        effect.setUniformValue("Desiccation", desiccation)
        effect.setUniformValue("Trance", trance)
        effect.setUniformValue("Compelling", compelling)
        effect.setUniformValue("Dying", dying)
        effect.setUniformValue("Feeding", feeding)
        effect.setUniformValue("Gulp", gulp)
        // Interpolates the splatter drain within the tick, floored just above zero so a live
        // splatter never reads as none before the tick that ends it.
        effect.setUniformValue("Splatter", if (splatter > 0f) (splatter - tickDelta / SPLATTER_TICKS).coerceAtLeast(0.0001f) else 0f)
        // Seconds since the splatter started, including partial tick; splatterAt starts far in the
        // past so an unset splatter reads as old.
        effect.setUniformValue("SplatterAge", (ticks - splatterAt + tickDelta) / 20f)
        effect.setUniformValue(
            "SplatterColour",
            ((splatterColour shr 16) and 0xFF) / 255f,
            ((splatterColour shr 8) and 0xFF) / 255f,
            (splatterColour and 0xFF) / 255f
        )
        effect.setUniformValue("SplatterSeed", splatterSeed)
        effect.render(tickDelta)
    }
}
