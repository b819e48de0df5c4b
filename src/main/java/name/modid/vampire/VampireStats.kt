package name.modid.vampire

/** Vampire powers by level (1..25), each one plain formula. */
object VampireStats {
    /** Blood capacity in points: 20 at level 1, 44 at level 25. */
    fun maxBloodPoints(level: Int): Float = 19f + level.coerceAtLeast(1)

    /** How far a vampire can hear, in blocks: 45 at level 25. */
    fun hearingRange(level: Int): Int = 20 + level

    /**
     * Full movement speed bonus (multiplied total): 0.4 at level 1, 1.0 at level 7 (the blur
     * human eyes cannot follow), 2.8 at level 25.
     */
    fun speedBonus(level: Int): Double = 0.3 + 0.1 * level
}
