package name.modid.vampire

import kotlin.math.cos
import kotlin.math.sin
import name.modid.TvdVampires
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222

/** What vampire abilities share: facing checks, messages, the action packet and pinning. */
object VampireAbilities {
    /**
     * Server to client: actor id, target id, then bytes type, outcome and flags (bit 0 the actor
     * is behind the target, bit 1 the target sleeps).
     */
    val ACTION_PACKET: class_2960 = TvdVampires.id("action")

    /** Client to server, empty: the compel key was pressed. */
    val COMPEL_KEY_PACKET: class_2960 = TvdVampires.id("compel_key")

    /** How far the compel key looks for a target. */
    private const val COMPEL_REACH = 6.0

    /** Arm's length, in blocks: how far [pin] holds a target. */
    private const val ARM = 1.0

    fun register() {
        // Receivers run off the server thread, so the work is queued onto it.
        ServerPlayNetworking.registerGlobalReceiver(COMPEL_KEY_PACKET) { server, player, _, _, _ ->
            server.execute { compelKey(player) }
        }
    }

    /** Compels the living entity the vampire looks at. */
    private fun compelKey(vampire: class_3222) {
        // Staked, desiccated or dead vampires cannot compel.
        if (!Vampirism.isVampire(vampire) || VampireConditions.cannotAct(vampire)) return
        val eye = vampire.method_33571()
        val end = eye.method_1019(vampire.method_5720().method_1021(COMPEL_REACH))
        // Candidates are other living entities near the vampire. A candidate's box, grown by 0.3,
        // must cross the 6-block look ray. The one nearest the vampire wins, not the first along
        // the ray.
        val target = vampire.method_37908().method_8390(class_1309::class.java, vampire.method_5829().method_1014(COMPEL_REACH)) {
            it !== vampire && it.method_5805()
        }.filter { it.method_5829().method_1014(0.3).method_992(eye, end).isPresent }.minByOrNull { it.method_5858(vampire) }
        // With no target, only the message is sent.
        if (target == null) message(vampire, "no_ability_target") else VampireCompulsion.start(vampire, target)
    }

    /** Whether [attacker] stands behind [target]: more than 120 degrees off where it looks. */
    fun isBehind(attacker: class_1309, target: class_1309): Boolean {
        val yaw = Math.toRadians(target.method_36454().toDouble())
        // Only the horizontal offset counts; a difference in height is ignored.
        val dx = attacker.method_23317() - target.method_23317()
        val dz = attacker.method_23321() - target.method_23321()
        // An attacker on the target's exact spot counts as not behind, which avoids dividing by
        // almost zero. A dot product below -0.5 means more than 120 degrees off the target's look
        // direction.
        val length = Math.sqrt(dx * dx + dz * dz).takeIf { it > 1.0E-4 } ?: return false
        // The game's look direction for a yaw is (-sin, cos).
        return (-sin(yaw) * dx + cos(yaw) * dz) / length < -0.5
    }

    /** `message.tvd-vampires.<key>` on the action bar over the chat (the default), or in chat. */
    fun message(player: class_1657, key: String, vararg args: Any) {
        // True puts the message on the action bar, false puts it in chat.
        val overChat = Vampirism.data(player).settings.notificationsOverChat
        player.method_7353(class_2561.method_43469("message.tvd-vampires.$key", *args), overChat)
    }

    /** Tells [actor] and everyone seeing it that it acted on [target], for the client animation. */
    fun sendAction(actor: class_3222, target: class_1309, type: Int, outcome: Int = 0) {
        // Bit 0 means behind and bit 1 means the target sleeps, matching the flags in
        // ACTION_PACKET.
        var flags = if (isBehind(actor, target)) 1 else 0
        if (target.method_6113()) flags = flags or 2
        // The actor is removed from the tracking list and appended, so it receives exactly one
        // copy.
        for (viewer in PlayerLookup.tracking(actor).filter { it !== actor } + actor) {
            ServerPlayNetworking.send(viewer, ACTION_PACKET, PacketByteBufs.create().apply {
                writeInt(actor.method_5628())
                writeInt(target.method_5628())
                // writeByte keeps only the low 8 bits of type and outcome.
                writeByte(type)
                writeByte(outcome)
                writeByte(flags)
            })
        }
    }

    /**
     * Holds [target] at arm's length from [holder] for one tick: facing the holder, or facing away
     * when [fromBehind]. [pull] is how much of the way to the hold point it is moved each tick.
     */
    fun pin(holder: class_1309, target: class_1309, fromBehind: Boolean, pull: Double) {
        val away = target.method_19538().method_1020(holder.method_19538())
        // Horizontal direction from holder to target. When they overlap it falls back to where the
        // holder looks.
        val flat = class_243(away.field_1352, 0.0, away.field_1350).takeIf { it.method_1033() > 1.0E-4 }?.method_1029()
            ?: holder.method_5720()
        // The hold point is ARM blocks from the holder along that direction.
        val spot = holder.method_19538().method_1019(flat.method_1021(ARM))
        // For example, with pull 0.5 and a target 2 blocks from the spot, the velocity is 1 block
        // toward the spot this tick.
        val move = spot.method_1020(target.method_19538()).method_1021(pull)
        // Upward speed is zeroed so the target cannot rise out of the hold, while falling is kept.
        target.method_18799(class_243(move.field_1352, target.method_18798().field_1351.coerceAtMost(0.0), move.field_1350))
        // Marks the velocity as changed so the game sends it to the target's client.
        target.field_6037 = true
        // Facing is the yaw that looks back along flat, turned around when held from behind.
        val yaw = Math.toDegrees(Math.atan2(flat.field_1352, -flat.field_1350)).toFloat() + if (fromBehind) 180f else 0f
        target.method_36456(yaw)
        // Head and body yaw are set too, so the target's whole model faces the same way.
        target.field_6241 = yaw
        target.field_6283 = yaw
        // Only mobs are held still through VampireCompulsion; other living entities are held by
        // velocity and facing alone.
        if (target is class_1308) VampireCompulsion.holdStill(target)
    }

    /**
     * Busy with an act that leaves blood on the wrist or the hand (state bits 16 and 2048);
     * those acts are outside this build, so nothing sets the bits here.
     */
    fun isBusy(vampire: class_3222): Boolean = Vampirism.hasState(vampire, 16 or 2048)
}
