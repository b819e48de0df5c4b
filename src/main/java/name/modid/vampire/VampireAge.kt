package name.modid.vampire

import net.minecraft.class_1657
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

/**
 * Vampire age. Each vampire stores a whole-day age counter that advances as in-game days pass.
 */
object VampireAge {
    /**
     * Length of one Minecraft day in ticks.
     */
    private const val TICKS_PER_DAY = 24_000L

    /** Minecraft day number (overworld time of day / [TICKS_PER_DAY]). */
    fun currentDay(server: MinecraftServer): Long = server.method_30002().method_8532() / TICKS_PER_DAY

    /** The vampire's age in days, as far as this side knows it. Without a server the synced
     *   client value is used. */
    fun days(player: class_1657): Int {
        val data = Vampirism.data(player)
        // On the client this returns the synced age, without running an update.
        if (player.method_5682() == null) return if (Vampirism.isVampire(player)) data.clientAgeDays else 0
        // Long.MIN_VALUE marks an unknown turning day; such vampires are treated as zero days old.
        if (!Vampirism.isVampire(player) || data.turnedAtDay == Long.MIN_VALUE) return 0
        if (player is class_3222) update(player)
        return data.ageDays.coerceAtLeast(0)
    }

    /**
     * Advances age by the whole days elapsed since the last update. An unset age is first derived
     * from the turning day; a missing or later last-update day only resets that anchor.
     */
    fun update(player: class_3222) {
        val data = Vampirism.data(player)
        if (data.turnedAtDay == Long.MIN_VALUE) return
        val today = currentDay(player.field_13995)
        if (data.ageDays < 0) {
            // Example: turned on day 40 and today is day 55 gives 15 days; the clamp keeps clock
            // rewinds at 0 and stops overflow.
            data.ageDays = (today - data.turnedAtDay).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
            data.lastAgeDay = today
            return
        }
        // If the clock went backwards, only the anchor moves, so age never decreases and rewound
        // days are not counted again.
        if (data.lastAgeDay == Long.MIN_VALUE || today < data.lastAgeDay) {
            data.lastAgeDay = today
            return
        }
        if (today > data.lastAgeDay) {
            // Adds only whole elapsed days; the cap stops Int overflow.
            data.ageDays = (data.ageDays + (today - data.lastAgeDay)).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
            data.lastAgeDay = today
        }
    }

    /** Force a vampire's age. Sets the turning day when it was unknown. */
    fun set(player: class_3222, days: Int) {
        val data = Vampirism.data(player)
        val today = currentDay(player.field_13995)
        // Backdating the turning day keeps a later reset of ageDays consistent with the forced
        // age.
        if (data.turnedAtDay == Long.MIN_VALUE) data.turnedAtDay = today - days
        data.ageDays = days.coerceAtLeast(0)
        // Re-anchoring stops update from adding days that already passed.
        data.lastAgeDay = today
    }

    /**
     * Tier follows the age as known on this side, so it can refresh the server-side age first.
     */
    fun tier(player: class_1657): AgeTier = AgeTier.forDays(days(player))
}
