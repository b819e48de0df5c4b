package name.modid.vampire

import net.minecraft.class_1309

/** How much blood each mob holds. */
object BloodProfiles {
    /**
     * For example, a mob with 20 max health holds 20 points, and one with 0.5 holds 1.
     */
    class Profile(
        /** Capacity in blood points. */
        val maxBlood: Float,
    )

    /** A mob holds as many blood points as its max health, and at least one. */
    fun of(entity: class_1309): Profile = Profile(entity.method_6063().coerceAtLeast(1f))
}
