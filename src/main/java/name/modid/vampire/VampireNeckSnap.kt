package name.modid.vampire

import net.minecraft.class_1309

/** Neck snapping as an ability is outside this build; the twist of a snapped neck remains. */
object VampireNeckSnap {
    /** Turns the head round to face backwards. */
    fun twistHead(target: class_1309) {
        // Half a turn each call; nothing wraps the angle, so two calls add 360.
        target.field_6241 += 180f
    }
}
