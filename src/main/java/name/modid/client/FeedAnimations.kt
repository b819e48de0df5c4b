package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_310

/**
 * Client-side bookkeeping of active feeds, indexed both by vampire and by victim, plus the
 * ticks on which pushes landed. Each animation looks its own feed up by entity id.
 */
@Environment(EnvType.CLIENT)
object FeedAnimations {
    /** How long a push stamp is kept, in ticks. */
    const val PUSH_TICKS = 10f

    /**
     * One active feed between a vampire and a victim; startTick and lastSipTick are in the same
     * tick count as now().
     */
    class Feed(
        val vampireId: Int,
        val victimId: Int,
        val behind: Boolean,
        val sleeping: Boolean,
        val startTick: Float,
    ) {
        /** Tick of the latest sip. */
        var lastSipTick = -1000f
    }

    /** Indexed by vampire id - one feed per vampire. */
    val byVampire = HashMap<Int, Feed>()

    /** Indexed by victim id - the reverse view of [byVampire]. */
    val byVictim = HashMap<Int, Feed>()

    /** Per victim, the tick on which a push landed. */
    val pushedAt = HashMap<Int, Float>()

    /** Per vampire, the tick on which their push landed. */
    val staggeredAt = HashMap<Int, Float>()

    /** Client tick count, advanced in [tick]. */
    private var ticks = 0

    /** The current tick plus the frame's partial tick - a smooth "now" for interpolation. */
    fun now(): Float = ticks + class_310.method_1551().method_1488()

    /** Advances the tick count and drops push stamps older than [PUSH_TICKS]. */
    fun tick() {
        ticks++
        val cutoff = ticks - PUSH_TICKS
        // A stamp survives while it is no older than PUSH_TICKS; at tick 25 anything stamped
        // before 15 goes.
        pushedAt.values.removeIf { it < cutoff }
        staggeredAt.values.removeIf { it < cutoff }
    }

    /** Forgets every feed and push stamp. */
    fun clear() {
        byVampire.clear()
        byVictim.clear()
        pushedAt.clear()
        staggeredAt.clear()
    }

    /**
     * State 1 begins a feed, 2 is a sip, 3 is a push that ends it, anything else just ends it.
     * Flag bit 0 marks a feed from behind, bit 1 a sleeping victim.
     */
    fun handle(vampireId: Int, victimId: Int, state: Int, flags: Int) {
        val now = ticks.toFloat()
        val behind = flags and 1 != 0
        val sleeping = flags and 2 != 0

        when (state) {
            1 -> put(Feed(vampireId, victimId, behind, sleeping, now))
            2 -> {
                // A sip for a feed not seen begin starts one as if already underway.
                val feed = byVampire[vampireId]?.takeIf { it.victimId == victimId }
                    ?: Feed(vampireId, victimId, behind, sleeping, now - 20f).also { put(it) }
                feed.lastSipTick = now
                // Only the local player's own sips reach VampireSenses.
                if (class_310.method_1551().field_1724?.method_5628() == vampireId) VampireSenses.onSip()
            }
            3 -> {
                remove(vampireId)
                // The push's instant, on both ends.
                pushedAt[victimId] = now
                staggeredAt[vampireId] = now
            }
            else -> remove(vampireId)
        }
    }

    private fun put(feed: Feed) {
        // Clearing the vampire's old feed first keeps byVictim from holding a stale entry for its
        // previous victim.
        remove(feed.vampireId)
        byVampire[feed.vampireId] = feed
        byVictim[feed.victimId] = feed
    }

    private fun remove(vampireId: Int) {
        // A vampire with no feed leaves both maps untouched.
        val old = byVampire.remove(vampireId) ?: return
        byVictim.remove(old.victimId)
    }
}
