package name.modid.vampire

import java.util.UUID
import name.modid.TvdVampires
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1310
import net.minecraft.class_1322
import net.minecraft.class_1657
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5134
import net.minecraft.server.MinecraftServer

/**
 * Who is a vampire, and the per-tick upkeep of every player's [VampireData]: state bits, age,
 * speed and the sync to the player and those who see it.
 */
object Vampirism {
    /** Client to server: the player's [VampireSettings]. */
    val SETTINGS_PACKET: class_2960 = TvdVampires.id("settings")

    /** Client to server: the chosen speed stage, one byte 1..5. */
    val SPEED_STAGE_PACKET: class_2960 = TvdVampires.id("speed_stage")

    /**
     * Server to client: entity id, vampire, state bits, whether it is the receiver itself; then
     * for the receiver only its level, age in days, settings and speed stage.
     */
    val DATA_PACKET: class_2960 = TvdVampires.id("player_data")

    /** Fixed id of the vampire's movement speed modifier, so each update replaces the last. */
    val SPEED_MODIFIER_ID: UUID = UUID.fromString("3b7e1f0a-5c2d-4e8b-9a61-d4f0c2b8e715")

    /** State bits this class computes; any other bit set elsewhere is left as it is. */
    private const val COMPUTED = 1 or 2 or 4 or 8 or 256 or 1024 or 4096

    /** The player's data; each side has its own copy. */
    @JvmStatic
    fun data(player: class_1657): VampireData = (player as VampireData.Holder).tvdVampireData()

    @JvmStatic
    fun isVampire(player: class_1657): Boolean = data(player).isVampire

    /** Whether the player has any of [bits]. */
    @JvmStatic
    fun hasState(player: class_1657, bits: Int): Boolean = data(player).has(bits)

    fun tier(player: class_1657): AgeTier = VampireAge.tier(player)

    /** Undead mobs leave vampire players alone. */
    @JvmStatic
    fun undeadIgnores(mob: class_1308, target: class_1309): Boolean =
        mob.method_6046() == class_1310.field_6289 && target is class_1657 && isVampire(target)

    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(SETTINGS_PACKET) { server, player, _, buf, _ ->
            // Read now: the buffer is released once the receiver returns.
            val settings = VampireSettings().apply { read(buf) }
            // Settings are not part of sentPrivate, so clearing it forces the private packet out
            // on the next tick.
            server.execute { data(player).settings.copyFrom(settings); data(player).sentPrivate = null }
        }
        ServerPlayNetworking.registerGlobalReceiver(SPEED_STAGE_PACKET) { server, player, _, buf, _ ->
            val stage = buf.readByte().toInt().coerceIn(1, 5)
            server.execute { data(player).speedStage = stage }
        }
        // A respawned player keeps its data; dying in transition completes the turning.
        ServerPlayerEvents.COPY_FROM.register { old, new, alive ->
            data(new).copyFrom(data(old), alive)
            // Only a respawn after death completes the turning; the alive copy, on leaving the
            // End, does not.
            if (!alive) VampireTurning.completeOnRespawn(new)
        }
        // Whoever starts seeing a player learns its public data.
        EntityTrackingEvents.START_TRACKING.register { entity, viewer ->
            if (entity is class_3222) ServerPlayNetworking.send(viewer, DATA_PACKET, packet(entity, false))
        }
        ServerTickEvents.END_SERVER_TICK.register(::tick)
    }

    private fun tick(server: MinecraftServer) {
        for (player in server.method_3760().method_14571()) {
            val data = data(player)
            if (data.isVampire) VampireAge.update(player)
            // Only the COMPUTED bits are cleared before the fresh ones are added, so bits such as
            // 2048 set elsewhere survive.
            data.state = data.state and COMPUTED.inv() or state(player, data)
            val stage = if (data.isVampire) data.settings.stages[data.speedStage - 1] else 0
            // The stage is a percent of the level's bonus: level 7 (bonus 1.0) at stage 50 gives
            // 0.5. A non-vampire gets 0, and the fixed id replaces any earlier value.
            Modifiers.set(player, class_5134.field_23719, SPEED_MODIFIER_ID, "Vampire speed",
                VampireStats.speedBonus(data.level) * stage / 100.0, class_1322.class_1323.field_6331)
            sync(player, data)
        }
    }

    private fun state(player: class_3222, data: VampireData): Int {
        var state = 0
        // At 0 blood, bits 1 and 2 are both set.
        if (data.isVampire && Blood.get(player) <= 0f) state = state or 1
        if (data.isVampire && Blood.fraction(player) < 0.5f) state = state or 2
        // The staked, bleeding out.
        if (data.stakedDeadline > 0) state = state or 4 or 4096
        if (data.stakedDeadline > 0 && data.selfStaked) state = state or 256
        if (data.transition > 0) state = state or 8
        if (VampireCompulsion.isHeldInGaze(player)) state = state or 1024
        return state
    }

    /** Sends what changed: public data to the player and its trackers, private data to the player. */
    private fun sync(player: class_3222, data: VampireData) {
        // The vampire flag sits in bit 0 with the state above it; a Long keeps every state bit
        // from being shifted out. A vampire with state 2 gives 5.
        val public = (data.state.toLong() shl 1) or (if (data.isVampire) 1L else 0L)
        val private = listOf(data.level, VampireAge.days(player), data.speedStage)
        if (data.sentPublic != public) {
            for (viewer in PlayerLookup.tracking(player)) {
                // The player itself is skipped here because it gets the full packet below.
                if (viewer !== player) ServerPlayNetworking.send(viewer, DATA_PACKET, packet(player, false))
            }
        } else if (data.sentPrivate == private) return
        data.sentPublic = public
        data.sentPrivate = private
        ServerPlayNetworking.send(player, DATA_PACKET, packet(player, true))
    }

    private fun packet(player: class_3222, self: Boolean): class_2540 = PacketByteBufs.create().apply {
        val data = data(player)
        writeInt(player.method_5628())
        writeBoolean(data.isVampire)
        writeInt(data.state)
        writeBoolean(self)
        if (self) {
            writeInt(data.level)
            writeInt(VampireAge.days(player))
            data.settings.write(this)
            writeByte(data.speedStage)
        }
    }
}
