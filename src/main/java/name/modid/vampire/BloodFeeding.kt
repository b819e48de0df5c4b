package name.modid.vampire

import java.util.WeakHashMap
import name.modid.TvdVampires
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1309
import net.minecraft.class_2960
import net.minecraft.class_3222

/**
 * Entities held still (their AI, fuse and blood refill stop) and the end of a vampire's feed.
 */
object BloodFeeding {
    /**
     * Server to client: vampire id, victim id, state byte (1 begin, 2 sip, 3 push, other end) and
     * flags byte (bit 0 from behind, bit 1 victim asleep).
     */
    val FEED_PACKET: class_2960 = TvdVampires.id("feed")

    /** How many holds each entity is under; several holders may overlap. */
    private val holds = WeakHashMap<class_1309, Int>()

    fun freeze(entity: class_1309) {
        // Holds are counted so that one holder letting go does not free an entity another holder
        // still holds.
        holds[entity] = (holds[entity] ?: 0) + 1
    }

    fun unfreeze(entity: class_1309) {
        // Unfreezing an entity that is not held does nothing, so the count never goes below one.
        val left = (holds[entity] ?: return) - 1
        if (left > 0) holds[entity] = left else holds.remove(entity)
    }

    /**
     * True while any count remains. Weak keys drop entities that are no longer referenced.
     */
    @JvmStatic
    fun isHeld(entity: class_1309): Boolean = holds.containsKey(entity)

    /** Ends the vampire's feed: it and everyone seeing it drop the feed. */
    fun releaseAll(vampire: class_3222) {
        // The vampire is removed from the tracking list and then appended, so it gets exactly one
        // packet.
        val viewers = PlayerLookup.tracking(vampire).filter { it !== vampire } + vampire
        for (viewer in viewers) {
            ServerPlayNetworking.send(viewer, FEED_PACKET, PacketByteBufs.create().apply {
                writeInt(vampire.method_5628())
                // Victim id -1 and state 0 signal that the feed has ended.
                writeInt(-1)
                writeByte(0)
                writeByte(0)
            })
        }
    }
}
