package name.modid.vampire

/**
 * The vampire life-stage, chosen by age in in-game days. The bonuses below are on top of a fresh
 * vampire.
 */
enum class AgeTier(
    val minDays: Int,
    val key: String,
    /** Max-health bonus over a fresh vampire, half-hearts. */
    val healthBonus: Double,
    /** Attack-damage bonus over a fresh vampire, points. */
    val attackBonus: Double,
    val statMultiplier: Double,
    val stakeReduction: Float,
    /** Trickster -- Elder and older. */
    val trickster: Boolean,
    /** Bonus regeneration over a fresh vampire. */
    val extraRegen: Float,
    /** Stronger immortality -- Ancient and older. */
    val strongerImmortality: Boolean,
    /** Knowledgeable -- Ancient and older. */
    val knowledgeable: Boolean,
) {
    /**
     * Tiers must stay in ascending minDays order: atLeast, getNext, forDays and the per-tier
     * formulas all rely on declaration order.
     */
    FRESHLY_TURNED(0, "fresh", 0.0, 0.0, 1.0, 0f, false, 0f, false, false),
    EXPERIENCED(10, "experienced", 3.0, 3.0, 1.0, 0f, false, 0f, false, false),
    VETERAN(25, "veteran", 5.0, 4.0, 1.1, 0f, false, 0f, false, false),
    ELDER(60, "elder", 7.0, 6.0, 1.1, 3.0f, true, 0f, false, false),
    ANCIENT(100, "ancient", 12.0, 10.0, 1.25, 3.0f, true, 1.0f, true, true),
    /**
     * Example: IMMORTAL has ordinal 5, so getStakeSeconds gives 9 and getSunMultiplier gives 1.0 +
     * 0.25 * 4 = 2.0, the cap.
     */
    IMMORTAL( 200, "immortal",  16.0, 13.0, 1.35, 4.0f, true, 2.0f, true, true),
    PRIMORDIAL(365, "primordial", 20.0, 16.0, 1.5, 5.0f, true, 3.0f, true, true);

    /**
     * Compares by declaration order, so a tier is at least itself.
     */
    fun atLeast(other: AgeTier): Boolean = ordinal >= other.ordinal

    /**
     * Null only for the last tier, PRIMORDIAL.
     */
    fun getNext(): AgeTier? = entries.getOrNull(ordinal + 1)

    /** One second longer per tier. */
    fun getStakeSeconds(): Int = 4 + ordinal

    /** Grows by a quarter per tier, capped at [ANCIENT]. */
    fun getSunMultiplier(): Float = 1.0f + 0.25f * ordinal.coerceAtMost(ANCIENT.ordinal)

    companion object {
        // The last tier whose threshold is reached wins, e.g. 99 days gives ELDER and 100 gives
        // ANCIENT. A negative day count has no matching tier and throws, so callers pass days
        // clamped to zero or more.
        fun forDays(days: Int): AgeTier = entries.last { days >= it.minDays }
    }
}
