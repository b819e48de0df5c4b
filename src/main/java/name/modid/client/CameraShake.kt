package name.modid.client

import kotlin.math.cos
import kotlin.math.sin
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

/**
 * Short camera shakes: [start] sets one off, and the camera mixin adds [yaw] and [pitch] to the
 * view each frame. A shake dies away over its ticks; a new one replaces a weaker one still running.
 */
@Environment(EnvType.CLIENT)
object CameraShake {
    private var strength = 0f
    private var ticks = 1f
    /**
     * Set far in the past so current() starts at 0 and the first shake is always accepted.
     */
    private var startedAt = -1000f

    /** Shakes the camera by up to [strength] degrees, fading out over [ticks] ticks. */
    fun start(strength: Float, ticks: Int) {
        // A shake weaker than the one still fading is ignored. An equal or stronger one restarts
        // the fade.
        if (strength < current()) return
        this.strength = strength
        this.ticks = ticks.coerceAtLeast(1).toFloat()
        startedAt = FeedAnimations.now()
    }

    /** The amplitude right now, in degrees: eases out quadratically to 0. */
    private fun current(): Float {
        val left = 1f - (FeedAnimations.now() - startedAt) / ticks
        // Example: strength 4 over 10 ticks, 5 ticks in, gives left 0.5 and an amplitude of 1
        // degree. Left above 1 means the clock reads before startedAt.
        return if (left <= 0f || left > 1f) 0f else strength * left * left
    }

    /** Sideways offset in degrees for this frame. */
    @JvmStatic
    fun yaw(): Float = current() * sin((FeedAnimations.now() - startedAt) * 2.9f)

    /** Vertical offset in degrees for this frame. */
    @JvmStatic
    fun pitch(): Float = current() * 0.7f * cos((FeedAnimations.now() - startedAt) * 3.7f)

    fun clear() {
        strength = 0f
        startedAt = -1000f
    }
}
