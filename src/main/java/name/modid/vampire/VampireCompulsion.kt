/*
 * Lets a vampire player hold a living entity in its gaze and change its behaviour through numbered
 * commands sent back from a client menu. Packets are read on the network thread and handed to the
 * server thread, where command() checks the vampire's level and requires a session that start()
 * opened. State lives in four maps plus string tags on the target: effect tags say what is
 * forbidden, and per-vampire giver tags say who ordered it. A per-tick handler keeps gazes alive,
 * drives players with kill or follow orders and deals suffocation damage, while the @JvmStatic
 * functions expose this state as static hooks.
 */
package name.modid.vampire

import java.util.UUID
import kotlin.math.atan2
import kotlin.math.sqrt
import name.modid.TvdVampires
import name.modid.item.HeartItem
import name.modid.item.ModItems
import name.modid.mixin.AbstractHorseAccessor
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_124
import net.minecraft.class_1263
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1308
import net.minecraft.class_1309
import net.minecraft.class_1322
import net.minecraft.class_1492
import net.minecraft.class_1496
import net.minecraft.class_1543
import net.minecraft.class_1560
import net.minecraft.class_1634
import net.minecraft.class_1640
import net.minecraft.class_1642
import net.minecraft.class_1657
import net.minecraft.class_1707
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2183
import net.minecraft.class_243
import net.minecraft.class_2398
import net.minecraft.class_2540
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_3532
import net.minecraft.class_3917
import net.minecraft.class_3988
import net.minecraft.class_4019
import net.minecraft.class_5134
import net.minecraft.class_5418
import net.minecraft.class_6067
import net.minecraft.class_747
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

/**
 * Vampire compulsion: a vampire holds a target's gaze and gives it orders from a client menu.
 *
 * Orders are kept as entity tags, together with a tag per vampire that gave them, so that an
 * order lasts while any of its givers remains.
 */
object VampireCompulsion {

    /**
     * Command codes written by the client into COMMAND_PACKET. Each code also selects a level in
     * levelFor and the phrase key compel.tvd-vampires.say.<code>, so renumbering one changes both.
     */
    const val COMMAND_NO_EAT = 0
    const val COMMAND_CAN_EAT = 1
    const val COMMAND_NO_MOVE = 2
    const val COMMAND_CAN_MOVE = 3

    /** Server to vampire: opens the compulsion menu for a target. */
    val MENU_PACKET = TvdVampires.id("compel_menu")

    /** Server to target: the entity id of the vampire holding its gaze, or -1 when released. */
    val GAZER_PACKET = TvdVampires.id("compel_gazer")

    /** Server to vampire: closes the compulsion menu. */
    val MENU_CLOSE_PACKET = TvdVampires.id("compel_menu_close")

    /** Client to server: the player let go of the gaze. */
    val GAZE_END_PACKET = TvdVampires.id("compel_gaze_end")

    /** Client to server: target id, command and, for a kill order, kind, id and count. */
    val COMMAND_PACKET = TvdVampires.id("compel_command")

    /** Client to server: asks for the kill order options around a target. */
    val KILL_OPTIONS_REQUEST = TvdVampires.id("compel_kill_options_request")

    /** Server to vampire: the kill order options. */
    val KILL_OPTIONS_PACKET = TvdVampires.id("compel_kill_options")

    /** Server to tracking players: an entity is suffocating. */
    val SUFFOCATING_PACKET = TvdVampires.id("suffocating")

    /**
     * Codes 4 to 17 continue the same numbering. Once the level check has passed, the switch in
     * command() ignores any unlisted code and sends no message.
     */
    const val COMMAND_INVENTORY = 4
    const val COMMAND_NO_ATTACK = 5
    const val COMMAND_CAN_ATTACK = 6
    const val COMMAND_KILL = 7
    const val COMMAND_STOP_KILLING = 8
    const val COMMAND_NO_SPEAK = 9
    const val COMMAND_CAN_SPEAK = 10
    const val COMMAND_KILL_SELF = 11
    const val COMMAND_NO_FEED = 12
    const val COMMAND_CAN_FEED = 13
    const val COMMAND_RING_OFF = 14
    const val COMMAND_RING_ON = 15
    const val COMMAND_FOLLOW = 16
    const val COMMAND_STOP_FOLLOW = 17

    /**
     * Bit flags OR-ed by state() into the int sent with the menu. Each is a separate power of two,
     * so a target that may not eat and follows this vampire is sent 1 or 1024 = 1025.
     */
    const val STATE_NO_EAT = 1
    const val STATE_NO_MOVE = 2
    const val STATE_NO_ATTACK = 4
    const val STATE_NO_SPEAK = 8
    const val STATE_KILLING = 16
    const val STATE_NO_FEED = 32
    const val STATE_VAMPIRE = 64
    const val STATE_RING = 128
    const val STATE_RING_FORBIDDEN = 256
    const val STATE_HAS_INVENTORY = 512
    const val STATE_FOLLOWING = 1024

    /**
     * With KIND_PLAYER the kill order's id must parse as a UUID, and with KIND_TYPE as a registry
     * identifier. startKillOrder turns COUNT_ALL into Int.MAX_VALUE, so that count never runs out.
     */
    const val KIND_PLAYER = 0
    const val KIND_TYPE = 1
    const val COUNT_ALL = -1

    /** Minimum vampire level needed for a command. */
    fun levelFor(command: Int): Int = when (command) {
        // Unlisted codes fall through to 5. Example: a level 16 vampire may give COMMAND_KILL but
        // is refused COMMAND_NO_FEED (18) and COMMAND_KILL_SELF (22).
        COMMAND_NO_EAT, COMMAND_CAN_EAT, COMMAND_NO_SPEAK, COMMAND_CAN_SPEAK -> 5
        COMMAND_NO_MOVE, COMMAND_CAN_MOVE -> 9
        COMMAND_INVENTORY -> 13
        COMMAND_NO_ATTACK, COMMAND_CAN_ATTACK -> 7
        COMMAND_KILL, COMMAND_STOP_KILLING -> 16
        COMMAND_KILL_SELF -> 22
        COMMAND_NO_FEED, COMMAND_CAN_FEED,
        COMMAND_RING_OFF, COMMAND_RING_ON -> 18
        COMMAND_FOLLOW, COMMAND_STOP_FOLLOW -> 11
        else -> 5
    }

    /** Maximum distance at which a compulsion can be started. */
    private const val RANGE = 6.0
    /** Maximum distance at which orders can be given. */
    private const val COMMAND_RANGE = 10.0
    /** Search radius for kill targets. */
    private const val KILL_SEARCH = 32.0

    /**
     * Effect tags read by the static hooks. A target can carry TAG_NO_MOVE with no giver tag,
     * because killSelf adds it directly to a suffocating entity.
     */
    const val TAG_NO_EAT = "tvd.compel.no_eat"
    const val TAG_NO_MOVE = "tvd.compel.no_move"
    const val TAG_NO_SPEAK = "tvd.compel.no_speak"
    const val TAG_NO_FEED = "tvd.compel.no_feed"
    // Followed by the UUID of the vampire that may not be attacked.
    private const val TAG_NO_ATTACK = "tvd.compel.no_attack."
    // Followed by the UUID of the player to follow.
    private const val TAG_FOLLOW = "tvd.compel.follow."

    /** Prefix of the tags that record which vampire gave an order: `from.<order>.<uuid>`. */
    private const val TAG_FROM = "tvd.compel.from."

    /**
     * Order names embedded in giver tags as from.<order>.<uuid>. ORDERS is the list release()
     * walks. Attack and follow orders are instead keyed by the vampire's id in their own tag.
     */
    private const val ORDER_NO_EAT = "no_eat"
    private const val ORDER_NO_MOVE = "no_move"
    private const val ORDER_NO_SPEAK = "no_speak"
    private const val ORDER_NO_FEED = "no_feed"
    private const val ORDER_RING = "ring"
    private val ORDERS = listOf(
        ORDER_NO_EAT, ORDER_NO_MOVE, ORDER_NO_SPEAK, ORDER_NO_FEED, ORDER_RING,
    )

    // A follower stops closer than FOLLOW_NEAR and walks after its leader beyond FOLLOW_FAR.
    private const val FOLLOW_NEAR = 2.5
    /**
     * Between the two distances lies a band where a following mob keeps its current path without
     * being stopped or re-pathed. A following player is pushed only beyond FOLLOW_FAR.
     */
    private const val FOLLOW_FAR = 3.5

    /** Set once a villager's inventory has been filled with loot, so it is not filled again. */
    private const val TAG_LOOT_READY = "tvd.compel.loot_ready"

    // Minimum dot product between the vampire's view and the direction to the target.
    private const val GAZE_CONE = 0.86
    // Ticks the vampire may look away before the gaze breaks.
    private const val GAZE_GRACE = 10

    /** Entity types that cannot be compelled. */
    private val IMMUNE: Set<class_1299<out class_1308>> = setOf(
        class_1299.field_6137, class_1299.field_6098, class_1299.field_6076,
        class_1299.field_6119, class_1299.field_6116, class_1299.field_6047, class_1299.field_6147
    )

    /**
     * Fixed id of the stand-still movement speed modifier, so each Modifiers.set call addresses
     * the same modifier whether it writes -1 or 0.
     */
    private val STILL_ID: UUID = UUID.fromString("7f2b9d4e-3a6c-4e81-b5d2-0c9a8e7f1b62")

    /**
     * A second id keeps the suffocation slowness apart from the stand-still modifier, so resetting
     * one leaves the other in place.
     */
    private val SUFFOCATING_ID: UUID = UUID.fromString("c4a1f7e2-9b3d-4a6e-8f05-2d7b1e9c3a84")
    /** Movement speed modifier applied to a suffocating entity. */
    private const val SUFFOCATING_SLOWNESS = -0.6
    const val SUFFOCATING_JUMP = 0.4f

    /**
     * Vampire UUID to its Gaze. start() allows one entry per vampire by ending the previous one
     * first.
     */
    private val sessions = HashMap<UUID, Gaze>()
    /** Target UUID to the UUID of the vampire holding its gaze. */
    private val held = HashMap<UUID, UUID>()
    /**
     * Killer UUID to its KillOrder. startKillOrder sets the entry, and a new kill command on the
     * same target replaces it.
     */
    private val killOrders = HashMap<UUID, KillOrder>()
    /** Suffocating entity UUID to the UUID of the vampire that ordered it. */
    private val suffocating = HashMap<UUID, UUID>()

    /**
     * Installs every handler the feature needs: packet receivers plus the connection, death, tick,
     * item-use and message callbacks.
     */
    fun register() {
        ServerPlayNetworking.registerGlobalReceiver(COMMAND_PACKET) { server, player, _, buf, _ ->
            val targetId = buf.method_10816()
            val command = buf.method_10816()
            var kind = KIND_PLAYER
            var id = ""
            var count = 1
            // Other commands keep the defaults KIND_PLAYER, an empty id and a count of 1.
            // command() passes these on, but only the kill branch reads them.
            if (command == COMMAND_KILL) {
                kind = buf.method_10816()
                id = buf.method_19772()
                count = buf.method_10816()
            }
            // Packets arrive on the network thread; gameplay runs on the server thread.
            server.execute { command(player, targetId, command, kind, id, count) }
        }
        // The request carries only the target's entity id. sendKillOptions builds the answer on
        // the server thread.
        ServerPlayNetworking.registerGlobalReceiver(KILL_OPTIONS_REQUEST) { server, player, _, buf, _ ->
            val targetId = buf.method_10816()
            server.execute { sendKillOptions(player, targetId) }
        }
        // The client has already dropped the gaze, so notify is false and no close packet or
        // message goes back.
        ServerPlayNetworking.registerGlobalReceiver(GAZE_END_PACKET) { server, player, _, _, _ ->
            server.execute { endGaze(player.method_5667(), notify = false) }
        }

        // Ends any session the leaving player holds as a vampire, without sending it anything.
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            endGaze(handler.field_14140.method_5667(), notify = false)
        }

        // A vampire's death frees everyone from its orders.
        ServerLivingEntityEvents.AFTER_DEATH.register { entity, _ ->
            if (entity is class_3222) releaseAll(entity)
        }

        // tick runs at the end of every server tick. Its steps use the server tick count to space
        // out the slower work.
        ServerTickEvents.END_SERVER_TICK.register(::tick)

        // The no-eat branch is tested first, so a player under both tags holding a stack that
        // passes method_19267 sees cant_eat. Under no-feed, a HeartItem is always refused, but
        // such a stack only when the player is a vampire.
        UseItemCallback.EVENT.register { player, _, hand ->
            val stack = player.method_5998(hand)
            if (player.method_5752().contains(TAG_NO_EAT) && stack.method_19267()) {
                // The notice is sent only where field_9236 is false, while the refusal itself is
                // returned on both sides.
                if (!player.method_37908().field_9236) player.method_7353(compelledThought("cant_eat"), true)
                class_1271.method_22431(stack)
            } else if (player.method_5752().contains(TAG_NO_FEED) &&
                (stack.method_7909() is HeartItem || (stack.method_19267() && Vampirism.isVampire(player)))
            ) {
                if (!player.method_37908().field_9236) player.method_7353(compelledThought("cant_feed"), true)
                class_1271.method_22431(stack)
            } else class_1271.method_22430(stack)
        }
        // A silenced player can neither chat nor send message commands.
        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register { _, sender, _ -> allowSpeech(sender) }
        // Sources without a player, where method_44023 returns null, are never blocked.
        ServerMessageEvents.ALLOW_COMMAND_MESSAGE.register { _, source, _ ->
            source.method_44023()?.let { allowSpeech(it) } ?: true
        }
    }

    /**
     * Returns false only for a player with TAG_NO_SPEAK, after showing it cant_speak. Both message
     * callbacks pass this result through as their answer.
     */
    private fun allowSpeech(player: class_3222): Boolean {
        if (!player.method_5752().contains(TAG_NO_SPEAK)) return true
        player.method_7353(compelledThought("cant_speak"), true)
        return false
    }

    /**
     * The tag ends in the protected entity's method_5845 string, the same value COMMAND_NO_ATTACK
     * stores for the vampire. The rule therefore covers only the vampire that gave the order.
     */
    @JvmStatic
    fun forbidsAttack(attacker: class_1309, target: class_1309): Boolean =
        attacker.method_5752().contains(TAG_NO_ATTACK + target.method_5845())

    @JvmStatic
    fun forbidsEating(entity: class_1309): Boolean = entity.method_5752().contains(TAG_NO_EAT)

    @JvmStatic
    fun forbidsFeeding(player: class_1657): Boolean = player.method_5752().contains(TAG_NO_FEED)

    /**
     * True while TAG_NO_MOVE is set, whether it came from a no-move order or from suffocation.
     */
    @JvmStatic
    fun isStill(entity: class_1309): Boolean = entity.method_5752().contains(TAG_NO_MOVE)

    /**
     * True from startKillOrder until the order is removed from killOrders.
     */
    @JvmStatic
    fun hasKillOrder(mob: class_1308): Boolean = killOrders.containsKey(mob.method_5667())

    /**
     * The suffocating map is filled only on the server, so an entity where field_9236 is true
     * always reads as not suffocating.
     */
    @JvmStatic
    fun isSuffocating(entity: class_1309): Boolean =
        !entity.method_37908().field_9236 && suffocating.containsKey(entity.method_5667())

    /**
     * An entity stays in held while any session targets it. endGaze removes it only once the last
     * such session ends.
     */
    @JvmStatic
    fun isHeldInGaze(entity: class_1309): Boolean = held.containsKey(entity.method_5667())

    /**
     * A fixed set of types counted as handed. hasInventory and killSelf build on it.
     */
    fun hasHands(entity: class_1309): Boolean = entity is class_1657 ||
        entity is class_1642 || entity is class_5418 ||
        entity is class_1543 || entity is class_1640 ||
        entity is class_1560 || entity is class_1634

    /**
     * class_1492 counts only when one of its two checks is true, and class_1496 only through
     * method_6765. Other handed types count except class_1560, and they get an equipment-slot view
     * in openInventory.
     */
    fun hasInventory(entity: class_1309): Boolean = when (entity) {
        is class_1657, is class_3988, is class_6067, is class_4019 -> true
        is class_1492 -> entity.method_6703() || entity.method_6725()
        is class_1496 -> entity.method_6765()
        else -> hasHands(entity) && entity !is class_1560
    }

    /** Starts holding the target's gaze and opens the compulsion menu for the vampire. */
    fun start(vampire: class_3222, target: class_1309): Boolean {
        // Level 5 is the lowest level in levelFor, so a vampire below it cannot hold a gaze at
        // all.
        if (Vampirism.data(vampire).level < 5) {
            VampireAbilities.message(vampire, "compel_level", 5); return false
        }
        // Tested first so that this type gets its own message.
        if (target is class_1560) {
            VampireAbilities.message(vampire, "cant_compel_enderman"); return false
        }
        if (!canBeCompelled(target, vampire)) {
            // The progeny case is tested first. A vampire sired by this one that still fails
            // canBeCompelled, for example while the sire is below the ancient tier, gets
            // cant_compel_progeny.
            val key = when {
                target is class_1657 && Vampirism.isVampire(target) && Vampirism.data(target).sireUuid == vampire.method_5667() -> "cant_compel_progeny"
                target is class_1657 && Vampirism.isVampire(target) -> "cant_compel_vampire"
                else -> "cant_compel"
            }
            VampireAbilities.message(vampire, key); return false
        }
        // Starting needs RANGE (6) and line of sight. Orders and the running gaze only need
        // COMMAND_RANGE (10), so a target may drift a little after being caught.
        if (vampire.method_5739(target) > RANGE || !vampire.method_6057(target)) {
            VampireAbilities.message(vampire, "no_ability_target"); return false
        }

        // A player has to be looking back at the vampire.
        if (target is class_1657) {
            // The unit vector from the target's eye to the vampire's eye is dotted with the
            // target's look vector. A limit of 0.6 means the vampire must be within about 53
            // degrees of where the player looks.
            val toVampire = vampire.method_33571().method_1020(target.method_33571()).method_1029()
            if (target.method_5720().method_1026(toVampire) < 0.6) {
                VampireAbilities.message(vampire, "no_eye_contact", target.method_5476()); return false
            }
            val message = class_2561.method_43469("message.tvd-vampires.being_compelled", vampire.method_5476())
            target.method_7353(message.method_27695(class_124.field_1056, class_124.field_1080), true)
        }
        // A vampire holds only one gaze at a time.
        endGaze(vampire.method_5667(), notify = false)
        // The old gaze is ended before the maps are written. This releases the previous target,
        // unfreezing a non-player and dropping it from held when no other gaze is on it.
        sessions[vampire.method_5667()] = Gaze(target)
        held[target.method_5667()] = vampire.method_5667()
        // A player target's client learns which entity holds it; endGaze later sends -1.
        if (target is class_3222) sendGazer(target, vampire.method_5628())

        // Each start freezes a non-player once, and each endGaze unfreezes it once. Two vampires
        // on one mob therefore give two freezes and two unfreezes.
        if (target !is class_1657) BloodFeeding.freeze(target)
        if (target is class_1308) {
            turnToFace(target, vampire)
            holdStill(target)
            // Horizontal motion is zeroed and upward motion clipped to 0, so the mob may still
            // fall. For example, (0.3, 0.2, -0.1) becomes (0, 0, 0) and (0.3, -0.5, 0) becomes (0,
            // -0.5, 0).
            target.method_18799(class_243(0.0, target.method_18798().field_1351.coerceAtMost(0.0), 0.0))
            target.field_6037 = true
        }

        ModSounds.play(vampire, ModSounds.COMPEL, 0.8f, 1f, 0.9)
        sendMenu(vampire, target)
        return true
    }

    /**
     * Immune types, and players for whom method_7337 or method_7325 is true, are never compelled.
     * Any other non-vampire can be.
     */
    fun canBeCompelled(target: class_1309, vampire: class_3222): Boolean {
        if (target.method_5864() in IMMUNE) return false
        if (target is class_1657 && (target.method_7337() || target.method_7325())) return false
        if (target is class_1657 && Vampirism.isVampire(target)) {
            // A vampire can only be compelled by its sire, and only once the sire is ancient.
            return Vampirism.data(target).sireUuid == vampire.method_5667() && Vampirism.tier(vampire).atLeast(AgeTier.ANCIENT)
        }
        return true
    }

    private fun endGaze(vampireId: UUID, notify: Boolean) {
        // Returns at once if the vampire has no session, so a second call does nothing.
        val gaze = sessions.remove(vampireId) ?: return
        // The target stays held while another vampire's gaze is still on it; each gaze froze it once.
        if (sessions.values.none { it.target == gaze.target }) {
            held.remove(gaze.target.method_5667())
            (gaze.target as? class_3222)?.let { sendGazer(it, -1) }
        }
        // Unfreezing happens for every ended gaze, even while another vampire still holds the
        // target. This matches the one freeze per start.
        if (gaze.target !is class_1657) BloodFeeding.unfreeze(gaze.target)
        if (!notify) return
        // Only tickGazes passes notify true. The vampire is found again by UUID, and if it is no
        // longer on the server, nothing is sent.
        val vampire = gaze.target.method_5682()?.method_3760()?.method_14602(vampireId) ?: return
        ServerPlayNetworking.send(vampire, MENU_CLOSE_PACKET, PacketByteBufs.empty())
        VampireAbilities.message(vampire, "compel_lost")
    }

    private fun sendGazer(target: class_3222, vampireId: Int) {
        val buf = PacketByteBufs.create()
        buf.method_10804(vampireId)

        ServerPlayNetworking.send(target, GAZER_PACKET, buf)
    }

    /**
     * The attack and follow bits are tested against this vampire's own id. The ring bits are set
     * only for vampire players, where a forbidden ring excludes STATE_RING.
     */
    private fun state(target: class_1309, vampire: class_1657): Int {
        var state = 0
        if (target.method_5752().contains(TAG_NO_EAT)) state = state or STATE_NO_EAT
        if (target.method_5752().contains(TAG_NO_MOVE)) state = state or STATE_NO_MOVE
        if (target.method_5752().contains(TAG_NO_ATTACK + vampire.method_5845())) state = state or STATE_NO_ATTACK
        if (target.method_5752().contains(TAG_NO_SPEAK)) state = state or STATE_NO_SPEAK
        if (target.method_5752().contains(TAG_NO_FEED)) state = state or STATE_NO_FEED

        if (killOrders.containsKey(target.method_5667())) state = state or STATE_KILLING
        if (target.method_5752().contains(TAG_FOLLOW + vampire.method_5845())) state = state or STATE_FOLLOWING

        if (hasInventory(target)) state = state or STATE_HAS_INVENTORY
        if (target is class_3222 && Vampirism.isVampire(target)) {
            state = state or STATE_VAMPIRE
            if (Vampirism.data(target).ringForbidden) state = state or STATE_RING_FORBIDDEN
            else if (VampireRingCompulsion.wearsRing(target)) state = state or STATE_RING
        }
        return state
    }

    /**
     * The client must read this layout in order: target entity id, display name text, then the
     * state flags.
     */
    private fun sendMenu(vampire: class_3222, target: class_1309) {
        val buf = PacketByteBufs.create()
        buf.method_10804(target.method_5628())
        buf.method_10805(target.method_5476())
        buf.method_10804(state(target, vampire))

        ServerPlayNetworking.send(vampire, MENU_PACKET, buf)
    }

    /**
     * The entity id must resolve in the vampire's level to the very object its session holds, and
     * that object must be alive and within COMMAND_RANGE. A stale or mismatched id returns null.
     */
    private fun compelledTarget(vampire: class_3222, targetId: Int): class_1309? {
        val target = vampire.method_37908().method_8469(targetId) as? class_1309 ?: return null
        if (sessions[vampire.method_5667()]?.target !== target || !target.method_5805()) return null
        if (vampire.method_5739(target) > COMMAND_RANGE) return null

        return target
    }

    /** Carries out a command from the menu on the target whose gaze the vampire holds. */
    private fun command(vampire: class_3222, targetId: Int, command: Int, kind: Int, id: String, count: Int) {
        // Commands from players who are no longer vampires are dropped without a message.
        if (!Vampirism.isVampire(vampire)) return
        val target = compelledTarget(vampire, targetId)
        if (target == null) {
            VampireAbilities.message(vampire, "compel_lost"); return
        }
        // The level is checked per command, after the session check, so a lost target reports
        // compel_lost before any level message.
        val needed = levelFor(command)
        if (Vampirism.data(vampire).level < needed) {
            VampireAbilities.message(vampire, "compel_command_level", needed); return
        }
        val playerTarget = target as? class_3222
        val isVampire = playerTarget != null && Vampirism.isVampire(playerTarget)
        // Phrase key built from the numeric code. Both sides are shown the phrase after the order
        // is carried out.
        val phrase = class_2561.method_43471("compel.tvd-vampires.say.$command")

        when (command) {
            COMMAND_NO_EAT -> give(target, ORDER_NO_EAT, vampire)
            COMMAND_CAN_EAT -> takeBack(target, ORDER_NO_EAT)
            COMMAND_NO_MOVE -> give(target, ORDER_NO_MOVE, vampire)
            COMMAND_CAN_MOVE -> takeBack(target, ORDER_NO_MOVE)
            COMMAND_INVENTORY -> {
                // A target without an inventory returns here with no message and no menu refresh.
                if (!hasInventory(target)) return
                openInventory(vampire, target)
            }
            COMMAND_NO_ATTACK -> {
                // The tag names the vampire, so the target is barred only from attacking the one
                // that gave the order.
                target.method_5780(TAG_NO_ATTACK + vampire.method_5845())
                // A mob already targeting the vampire drops it.
                if (target is class_1308 && target.method_5968() === vampire) target.method_5980(null)
            }
            COMMAND_CAN_ATTACK -> target.method_5738(TAG_NO_ATTACK + vampire.method_5845())
            COMMAND_KILL -> startKillOrder(target, kind, id, count, vampire)
            COMMAND_STOP_KILLING -> {
                // Any kill order on the target is removed, whichever vampire gave it.
                killOrders.remove(target.method_5667())
                if (target is class_1308) target.method_5980(null)
            }
            COMMAND_NO_SPEAK -> give(target, ORDER_NO_SPEAK, vampire)
            COMMAND_CAN_SPEAK -> takeBack(target, ORDER_NO_SPEAK)
            COMMAND_KILL_SELF -> killSelf(target, vampire)
            COMMAND_NO_FEED -> {
                // Feeding and ring orders apply only to vampire players. For any other target the
                // command returns without a message.
                if (playerTarget == null || !isVampire) return
                give(target, ORDER_NO_FEED, vampire)
                // Any feeding in progress is stopped.
                BloodFeeding.releaseAll(playerTarget)
            }
            COMMAND_CAN_FEED -> takeBack(target, ORDER_NO_FEED)
            COMMAND_RING_OFF -> {
                if (playerTarget == null || !isVampire) return
                // Only the giver tag is written here; VampireRingCompulsion handles the ring
                // itself.
                target.method_5780(TAG_FROM + ORDER_RING + "." + vampire.method_5845())
                VampireRingCompulsion.takeOff(playerTarget)
            }
            COMMAND_RING_ON -> {
                if (playerTarget == null || !isVampire) return
                clearGivers(target, ORDER_RING)
                VampireRingCompulsion.putOn(playerTarget)
            }
            COMMAND_FOLLOW -> {
                // Only one leader at a time: earlier follow orders are dropped.
                target.method_5752().filter { it.startsWith(TAG_FOLLOW) }.forEach(target::method_5738)
                target.method_5780(TAG_FOLLOW + vampire.method_5845())
            }
            COMMAND_STOP_FOLLOW -> {
                target.method_5738(TAG_FOLLOW + vampire.method_5845())
                // Dropping the tag is paired with stopping the mob's navigation, so it halts at
                // once.
                if (target is class_1308) target.method_5942().method_6340()
            }
            else -> return
        }

        // Reached only when no branch returned early, so refused feed, ring and inventory commands
        // send no confirmation.
        vampire.method_7353(class_2561.method_43469("message.tvd-vampires.you_compel", target.method_5476(), phrase).method_27692(class_124.field_1079), true)
        // A compelled player hears the order.
        if (target is class_3222) target.method_7353(
            class_2561.method_43470("\"").method_10852(phrase).method_27693("\"").method_27695(class_124.field_1056, class_124.field_1080), true
        )
        // The menu is refreshed, except after opening the inventory or ordering self-harm.
        if (command != COMMAND_INVENTORY && command != COMMAND_KILL_SELF && target.method_5805()) sendMenu(vampire, target)

        // These two orders end the gaze.
        if (command == COMMAND_INVENTORY || command == COMMAND_KILL_SELF) endGaze(vampire.method_5667(), notify = false)
    }

    /**
     * Each giver adds its own from.<order>.<uuid> tag beside the shared effect tag. This lets
     * release() keep the effect while another giver remains.
     */
    private fun give(target: class_1309, order: String, vampire: class_3222) {
        target.method_5780(TAG_FROM + order + "." + vampire.method_5845())
        when (order) {
            ORDER_NO_EAT -> target.method_5780(TAG_NO_EAT)
            ORDER_NO_MOVE -> target.method_5780(TAG_NO_MOVE)
            ORDER_NO_SPEAK -> {
                target.method_5780(TAG_NO_SPEAK)
                // Non-player targets also get method_5803(true), which lift() turns back to false.
                if (target !is class_1657) target.method_5803(true)
            }
            ORDER_NO_FEED -> target.method_5780(TAG_NO_FEED)
        }
    }

    private fun takeBack(target: class_1309, order: String) {
        // Every giver tag of the order is cleared, not just the caller's, so one vampire can lift
        // an order that several others gave.
        clearGivers(target, order)
        lift(target, order)
    }

    /** Removes the records of every vampire that gave this order. */
    private fun clearGivers(target: class_1309, order: String) {
        // filter builds a new list before anything is removed, so the tag collection is not
        // changed while it is being iterated.
        target.method_5752().filter { it.startsWith(TAG_FROM + order + ".") }.forEach(target::method_5738)
    }

    /** Removes the effect of an order. */
    private fun lift(target: class_1309, order: String) {
        when (order) {
            ORDER_NO_EAT -> target.method_5738(TAG_NO_EAT)
            ORDER_NO_MOVE -> {
                // Lifting no-move also resets the stand-still modifier to 0 at once, instead of
                // waiting for the five-tick pass.
                target.method_5738(TAG_NO_MOVE)
                Modifiers.set(target, class_5134.field_23719, STILL_ID, "Compelled", 0.0, class_1322.class_1323.field_6331)
            }
            ORDER_NO_SPEAK -> {
                target.method_5738(TAG_NO_SPEAK)
                if (target !is class_1657) target.method_5803(false)
            }
            ORDER_NO_FEED -> target.method_5738(TAG_NO_FEED)
            ORDER_RING -> {
                // The ring order's effect is the ringForbidden flag, which is reset here only for
                // class_3222 targets.
                if (target is class_3222) Vampirism.data(target).ringForbidden = false
            }
            else -> {}
        }
    }

    /** Frees every entity from the orders of this vampire. */
    private fun releaseAll(vampire: class_3222) {
        // Every loaded entity in every level is checked. Only those that release() actually freed
        // get the broken-compulsion notice.
        endGaze(vampire.method_5667(), notify = false)
        val id = vampire.method_5845()
        for (level in vampire.field_13995.method_3738()) for (entity in level.method_27909()) {
            if (entity !is class_1309 || entity === vampire) continue
            if (!release(entity, vampire.method_5667(), id)) continue
            if (entity is class_3222) {
                entity.method_7353(class_2561.method_43469("message.tvd-vampires.compulsion_broken", vampire.method_5476()).method_27695(class_124.field_1056, class_124.field_1080), true)
                entity.method_17356(ModSounds.COMPEL, class_3419.field_15248, 0.5f, 0.6f)
            }
        }
    }

    /**
     * Returns true if anything of this vampire's was removed. Example: vampires A and B both gave
     * no_eat. When A dies, only A's giver tag goes and B's remains, so TAG_NO_EAT stays.
     */
    private fun release(entity: class_1309, vampireId: UUID, id: String): Boolean {
        var freed = false
        for (order in ORDERS) {
            val tag = TAG_FROM + order + "." + id
            if (entity.method_5752().contains(tag)) {
                entity.method_5738(tag)
                freed = true
                // The order stays while another vampire has given it too.
                if (entity.method_5752().none { it.startsWith(TAG_FROM + order + ".") }) lift(entity, order)
            }
        }
        // The removal call's Boolean result tells whether the tag was present.
        if (entity.method_5738(TAG_NO_ATTACK + id)) freed = true
        if (entity.method_5738(TAG_FOLLOW + id)) {
            freed = true
            if (entity is class_1308) entity.method_5942().method_6340()
        }
        val order = killOrders[entity.method_5667()]
        // Kill orders are cleared only when this vampire gave them.
        if (order?.vampire == vampireId) {
            killOrders.remove(entity.method_5667())
            if (entity is class_1308) entity.method_5980(null)
            freed = true
        }

        if (suffocating[entity.method_5667()] == vampireId) {
            suffocating.remove(entity.method_5667())
            // Suffocation added TAG_NO_MOVE without a giver tag. It is lifted here unless a
            // no-move order still has a giver.
            if (entity.method_5752().none { it.startsWith("$TAG_FROM$ORDER_NO_MOVE.") }) lift(entity, ORDER_NO_MOVE)
            // The slowness is reset to 0 because the suffocation pass no longer refreshes this
            // entity once its entry is gone.
            Modifiers.set(entity, class_5134.field_23719, SUFFOCATING_ID, "Suffocating", 0.0, class_1322.class_1323.field_6331)
            freed = true
        }
        return freed
    }

    /** A status line shown to the compelled entity. */
    private fun compelledThought(key: String): class_2561 =
        class_2561.method_43471("message.tvd-vampires.$key").method_27695(class_124.field_1056, class_124.field_1080)

    private fun openInventory(vampire: class_3222, target: class_1309) {
        // Used as the container's validity check, so the menu stops being usable once the target
        // dies or the vampire is 10 or more blocks away.
        val valid: (class_1657) -> Boolean = { target.method_5805() && it.method_5739(target) < COMMAND_RANGE }
        val title = class_2561.method_43469("container.tvd-vampires.compelled_inventory", target.method_5476())

        // Each branch yields a container and a row count. Players get 5 rows, a horse with more
        // than 9 slots gets 2, and all other cases get 1.
        val (container, rows) = when (target) {
            is class_1657 -> openInventoryOf(valid, target.method_31548(), 5)
            is class_3988 -> {
                fillVillagerLoot(target)
                openInventoryOf(valid, target.method_35199(), 1)
            }
            is class_1496 -> {
                // The horse's container is read through a mixin accessor; the !! throws if it
                // returns null.
                val inv = (target as AbstractHorseAccessor).`tvd$getInventory`()!!
                // Example: a 15-slot container gets 2 rows, a view of 18 slots whose last 3 stay
                // empty.
                openInventoryOf(valid, inv, if (inv.method_5439() > 9) 2 else 1)
            }
            is class_6067 -> openInventoryOf(valid, target.method_35199(), 1)
            is class_4019 -> {
                // Only slot 0 is usable, and it maps to the field_6173 equipment slot, the same
                // one weaponDamage reads.
                ViewContainer(9, { target.method_6118(class_1304.field_6173) },
                    { _, s -> target.method_5673(class_1304.field_6173, s) },
                    valid,
                    usable = 1) to 1
            }
            else -> {
                // Other handed mobs show these six equipment slots in the first row, in the order
                // of this list.
                val slots = listOf(
                    class_1304.field_6173, class_1304.field_6171, class_1304.field_6169,
                    class_1304.field_6174, class_1304.field_6172, class_1304.field_6166
                )
                ViewContainer(
                    9, { target.method_6118(slots[it]) },
                    { i, s -> target.method_5673(slots[i], s) }, valid,
                    usable = slots.size
                ) to 1
            }
        }

        // Only 5, 2 or 1 can arrive here, matching the rows the view was built with.
        val type = when (rows) {
            5 -> class_3917.field_18667
            2 -> class_3917.field_18665
            else -> class_3917.field_18664
        }

        vampire.method_17355(class_747({ id, inv, _ ->
            class_1707(type, id, inv, container, rows)
        }, title))
    }

    /** Fills a villager's inventory once with 3 to 16 emeralds and the results of its offers. */
    private fun fillVillagerLoot(villager: class_3988) {
        // The tag is written before any item is added, so the fill runs once per villager.
        if (villager.method_5752().contains(TAG_LOOT_READY)) return
        villager.method_5780(TAG_LOOT_READY)
        val inv = villager.method_35199()
        // 3 plus a value below 14 gives the 3 to 16 emeralds.
        inv.method_5491(class_1799(class_1802.field_8687, 3 + villager.method_6051().method_43048(14)))
        for (offer in villager.method_8264()) {
            // Empty results and emerald results are skipped, since emeralds were already added
            // above.
            val result = offer.method_8250().method_7972()
            if (!result.method_7960() && !result.method_31574(class_1802.field_8687)) inv.method_5491(result)
        }
    }

    private fun startKillOrder(target: class_1309, kind: Int, id: String, count: Int, vampire: class_3222) {
        // An id that fails to parse for its kind drops the command quietly. findKillTarget relies
        // on this when it parses the id again.
        val parsable = if (kind == KIND_PLAYER) runCatching { UUID.fromString(id) }.isSuccess
        else runCatching { class_2960(id) }.isSuccess
        if (!parsable) return
        // Any count other than COUNT_ALL is raised to at least 1: 0 and -5 become 1, while -1
        // becomes Int.MAX_VALUE.
        killOrders[target.method_5667()] = KillOrder(kind, id, if (count == COUNT_ALL) Int.MAX_VALUE else count.coerceAtLeast(1), vampire.method_5667())
        // A player target moves its best weapon into the selected slot right away.
        if (target is class_3222) equipBestWeapon(target)
    }

    /**
     * Sends the vampire the kill order options around the target: one per player and one per
     * entity type, nearest first, at most eight.
     */
    private fun sendKillOptions(vampire: class_3222, targetId: Int) {
        // The level is rechecked here because this request arrives on its own, not through
        // command().
        if (Vampirism.data(vampire).level < levelFor(COMMAND_KILL)) return
        val target = compelledTarget(vampire, targetId) ?: return

        // Candidates must be alive and be neither the target nor the vampire. Players for whom
        // method_7337 or method_7325 is true are also excluded.
        val nearby = target.method_37908().method_8390(class_1309::class.java, target.method_5829().method_1014(KILL_SEARCH)) {
            it.method_5805() && it !== target && it !== vampire &&
                (it !is class_1657 || (!it.method_7337() && !it.method_7325()))
        }

        class Option(val kind: Int, val id: String, val name: class_2561, val count: Int, val distance: Double)

        val options = mutableListOf<Option>()
        // Each player is one option with count 1. Other entities are grouped by type, counted, and
        // placed at their nearest member's distance. Example: two entities of one type and a
        // player give two options, with counts 2 and 1.
        for (player in nearby.filterIsInstance<class_1657>()) {
            options.add(Option(KIND_PLAYER, player.method_5845(), player.method_5476(), 1, player.method_5858(target)))
        }
        val nonPlayers = nearby.filter { it !is class_1657 }
        for ((type, group) in nonPlayers.groupBy { it.method_5864() }) {
            val key = class_7923.field_41177.method_10221(type).toString()
            options.add(Option(KIND_TYPE, key, type.method_5897(), group.size, group.minOf { it.method_5858(target) }))
        }
        // Sorting happens before take(8), so the farthest options are the ones dropped.
        val list = options.sortedBy { it.distance }.take(8)

        // Layout: target id and option count, then kind, id string, name text and count for each
        // option.
        val buf: class_2540 = PacketByteBufs.create()
        buf.method_10804(targetId)
        buf.method_10804(list.size)
        for (option in list) {
            buf.method_10804(option.kind)
            buf.method_10814(option.id)
            buf.method_10805(option.name)
            buf.method_10804(option.count)
        }
        ServerPlayNetworking.send(vampire, KILL_OPTIONS_PACKET, buf)
    }

    private fun findKillTarget(killer: class_1309, order: KillOrder): class_1309? {
        val level = killer.method_37908() as class_3218
        // A living current victim is kept. Once it is dead or not found in this level, it counts
        // as one kill.
        order.current?.let { uuid ->
            val current = level.method_14190(uuid) as? class_1309
            if (current != null && current.method_5805()) return current
            // The current victim is gone; it counts as one kill.
            order.remaining--
            order.current = null
        }
        // Example: a count of 3 reaches 0 after the third victim is gone, and the order then finds
        // nothing.
        if (order.remaining <= 0) return null

        // A player order only ever targets that one player. The player must be alive, in this
        // level, and not excluded by method_7337 or method_7325.
        val found = if (order.kind == KIND_PLAYER) {
            level.method_8503().method_3760().method_14602(UUID.fromString(order.id))?.takeIf {
                it.method_37908() == level && it.method_5805() && !it.method_7337() && !it.method_7325()
            }
        } else {
            // The id was checked as parsable in startKillOrder. The nearest living entity of that
            // type around the killer is chosen; only the killer itself is excluded.
            val type: class_1299<*> = class_7923.field_41177.method_10223(class_2960(order.id))
            level.method_8390(class_1309::class.java, killer.method_5829().method_1014(KILL_SEARCH)) {
                it.method_5864() == type && it.method_5805() && it !== killer
            }.minByOrNull { it.method_5858(killer) }
        }
        // Stored so that later ticks keep chasing the same victim until it is gone.
        order.current = found?.method_5667()
        return found
    }

    private fun leaderOf(entity: class_1309): UUID? {
        // COMMAND_FOLLOW keeps at most one follow tag, so the first match is the leader. A suffix
        // that is not a UUID gives null.
        val tag = entity.method_5752().firstOrNull { it.startsWith(TAG_FOLLOW) } ?: return null
        return runCatching { UUID.fromString(tag.removePrefix(TAG_FOLLOW)) }.getOrNull()
    }

    /**
     * True for any follow tag, even when the leader is offline or in another level.
     */
    @JvmStatic
    fun isFollowing(mob: class_1308): Boolean = mob.method_5752().any { it.startsWith(TAG_FOLLOW) }

    /** The online leader of a follower, if it is alive and in the same level. */
    private fun leader(entity: class_1309): class_3222? {
        // Null unless the leader is online, alive and in the follower's level.
        val id = leaderOf(entity) ?: return null
        val leader = entity.method_5682()?.method_3760()?.method_14602(id) ?: return null
        if (!leader.method_5805() || leader.method_37908() != entity.method_37908()) return null

        return leader
    }

    /** Moves a following mob after its leader for one tick. */
    @JvmStatic
    fun driveFollower(mob: class_1308) {
        val leader = leader(mob)
        if (leader != null) mob.method_5988().method_6226(leader, 30f, 30f)

        // Without a leader the distance counts as infinite, but the leader == null test stops the
        // mob anyway.
        val distance = if (leader == null) Double.MAX_VALUE else mob.method_5739(leader).toDouble()
        // A still or close mob stops. Beyond FOLLOW_FAR it re-paths when method_6357 is true or on
        // every tenth tick of its age, so paths are not rebuilt each tick.
        if (isStill(mob) || distance < FOLLOW_NEAR || leader == null) {
            mob.method_5942().method_6340()
        } else if (distance > FOLLOW_FAR && (mob.method_5942().method_6357() || mob.field_6012 % 10 == 0)) {
            // Speed is the walking pace times 1.7 beyond 8 blocks and times 1.2 otherwise. That
            // gives 1.7 or 1.2 for most mobs, and 0.85 or 0.6 for villagers.
            mob.method_5942().method_6335(leader, walkingPace(mob) * (if (distance > 8.0) 1.7 else 1.2))
        }
        mob.method_5942().method_6360()
        mob.method_5962().method_6240()
        mob.method_5988().method_6231()
        mob.method_5993().method_6234()
    }

    /** Players have no navigation, so a following player is pushed toward its leader. */
    private fun drivePlayerFollower(player: class_3222) {
        // A player held in a gaze or under no-move is not pushed.
        if (isHeldInGaze(player) || isStill(player)) return
        val leader = leader(player) ?: return
        val dx = leader.method_23317() - player.method_23317()
        val dz = leader.method_23321() - player.method_23321()
        val distance = sqrt(dx * dx + dz * dz)
        if (distance <= FOLLOW_FAR) return

        // Every fourth tick the player is turned toward the leader at its own eye height, which
        // keeps the view level.
        if (player.field_6012 % 4 == 0) player.method_5702(class_2183.class_2184.field_9851, class_243(leader.method_23317(), player.method_23320(), leader.method_23321()))
        // A horizontal push of 0.28 per tick toward the leader replaces any horizontal motion.
        val push = class_243(dx, 0.0, dz).method_1029().method_1021(0.28)
        // Jumps when blocked by a wall.
        val jump = if (player.field_5976 && player.method_24828()) 0.42 else player.method_18798().field_1351
        player.method_18799(class_243(push.field_1352, jump, push.field_1350))
        player.field_6037 = true
    }

    /** Drives a mob with a kill order toward its victim and attacks it. */
    @JvmStatic
    fun driveMob(mob: class_1308) {
        // Mobs without a kill order return at once.
        val order = killOrders[mob.method_5667()] ?: return
        val target = findKillTarget(mob, order)

        // While victims remain, the mob waits, and the 201st idle tick in a row removes the order.
        // Reaching zero remaining removes it immediately.
        if (target == null) {
            // Waits up to 200 ticks for a new victim before the order lapses.
            if (order.remaining > 0 && ++order.idleTicks <= 200) return
            killOrders.remove(mob.method_5667())
            return
        }
        // Finding a victim resets the idle count.
        order.idleTicks = 0

        // A still mob keeps turning and attacking but does not walk.
        if (!isStill(mob)) mob.method_5942().method_6335(target, walkingPace(mob))
        mob.method_5988().method_6226(target, 30f, 30f)
        mob.method_5942().method_6360()
        mob.method_5962().method_6240()
        mob.method_5988().method_6231()
        mob.method_5993().method_6234()
        // Reach grows with both widths. Example: two entities 0.6 wide give 1.2 + 0.6 + 0.5 = 2.3,
        // which is squared to 5.29 and compared against method_5858.
        val reach = mob.method_17681() * 2.0 + target.method_17681() + 0.5
        // Attacks happen at most once per 20 ticks of the mob's age.
        if (mob.method_5858(target) > reach * reach || mob.field_6012 % 20 != 0) return
        mob.method_6104(class_1268.field_5808)
        // Mobs without an attack damage attribute deal a fixed 2 damage.
        if (mob.method_5996(class_5134.field_23721) != null) mob.method_6121(target)
        else target.method_5643(mob.method_48923().method_48812(mob), 2f)
    }

    /**
     * Villagers move at half the pace of other mobs.
     */
    private fun walkingPace(mob: class_1308): Double = if (mob is class_3988) 0.5 else 1.0

    /** Pushes a player with a kill order toward its victim and attacks when in reach. */
    private fun drivePlayer(player: class_3222, order: KillOrder) {
        // A player held in a gaze is not driven, but its order stays.
        if (isHeldInGaze(player)) return
        val target = findKillTarget(player, order)
        if (target == null) {
            if (order.remaining > 0 && ++order.idleTicks <= 200) return
            killOrders.remove(player.method_5667()); return
        }
        order.idleTicks = 0

        val dx = target.method_23317() - player.method_23317()
        val dz = target.method_23321() - player.method_23321()
        // Every second tick the player is turned toward the victim at half the victim's height.
        if (player.field_6012 % 2 == 0) player.method_5702(class_2183.class_2184.field_9851, class_243(target.method_23317(), target.method_23323(0.5), target.method_23321()))
        val distance = sqrt(dx * dx + dz * dz)
        // Beyond 2.2 blocks horizontally, a player not under no-move is pushed 0.32 per tick
        // toward the victim and keeps its vertical motion.
        if (distance > 2.2 && !isStill(player)) {
            val push = class_243(dx, 0.0, dz).method_1029().method_1021(0.32)
            player.method_18799(class_243(push.field_1352, player.method_18798().field_1351, push.field_1350))
            player.field_6037 = true
        }

        // Striking needs a full distance under 3.2 and method_7261(0.5f) of at least 0.95.
        if (player.method_5739(target) < 3.2 && player.method_7261(0.5f) >= 0.95f) {
            player.method_7324(target)
            player.method_23667(class_1268.field_5808, true)
        }
    }

    /** Sum of the main hand attack damage modifiers of a stack. */
    private fun weaponDamage(stack: class_1799): Double {
        var dmg = 0.0
        // A stack without main-hand damage modifiers yields 0, and equipBestWeapon treats 0 or
        // less as no weapon.
        for (mod in stack.method_7926(class_1304.field_6173).get(class_5134.field_23721)) dmg += mod.method_6186()
        return dmg
    }

    /** Moves the most damaging item of the inventory into the selected slot; false if there is none. */
    private fun equipBestWeapon(player: class_3222): Boolean {
        val inv = player.method_31548()
        // maxByOrNull keeps the first of equal maxima, so ties go to the lowest slot; an empty
        // list returns false.
        val best = (0 until inv.field_7547.size).maxByOrNull { weaponDamage(inv.field_7547[it]) } ?: return false
        if (weaponDamage(inv.field_7547[best]) <= 0.0) return false
        swapIntoHand(player, best)
        return true
    }

    /** Swaps an inventory slot with the selected hotbar slot. */
    private fun swapIntoHand(player: class_3222, slot: Int) {
        val inv = player.method_31548()
        // Nothing is done when the slot is already selected.
        if (slot == inv.field_7545) return
        val selectedStack = inv.field_7547[inv.field_7545]
        inv.field_7547[inv.field_7545] = inv.field_7547[slot]
        inv.field_7547[slot] = selectedStack
        player.field_7498.method_7623()
    }

    private fun killSelf(target: class_1309, vampire: class_3222) {
        // Any kill order is dropped first, so the target no longer hunts while dying.
        killOrders.remove(target.method_5667())
        if (target is class_3222 && Vampirism.isVampire(target)) {
            // A vampire stakes itself if it carries a stake, otherwise snaps its own neck.
            val stakeSlot = (0 until target.method_31548().field_7547.size).firstOrNull { target.method_31548().field_7547[it].method_31574(ModItems.STAKE) }
            // The first stake found is swapped into the selected slot and used on the vampire
            // itself, which also marks it selfStaked.
            if (stakeSlot != null) {
                swapIntoHand(target, stakeSlot)
                target.method_23667(class_1268.field_5808, true)
                VampireStakes.stake(target, target, target.method_6047(), false)
                Vampirism.data(target).selfStaked = true
                VampireAbilities.sendAction(target, target, 11)
                return
            }
            snapOwnNeck(target, vampire)
            return
        }
        // Checked after the vampire branch, so this covers non-vampire players. A player with no
        // damaging item snaps its own neck instead.
        if (target is class_3222) {
            // A player stabs itself with its best weapon, otherwise snaps its own neck.
            if (!equipBestWeapon(target)) {
                snapOwnNeck(target, vampire)
                return
            }
            target.method_23667(class_1268.field_5808, true)
            target.method_37908().method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(), class_3417.field_14840, class_3419.field_15248, 1f, 0.7f)
            // Deals Float.MAX_VALUE damage, attributed to the vampire through
            // VampireCombat.source.
            target.method_5643(VampireCombat.source(target, VampireCombat.SELF_STAB, vampire), Float.MAX_VALUE)
        } else if (target is class_3988 || !hasHands(target)) {
            // Villagers and mobs without hands stop breathing instead.
            suffocating[target.method_5667()] = vampire.method_5667()
            // TAG_NO_MOVE is added without a giver tag; release() lifts it when the vampire dies.
            target.method_5780(TAG_NO_MOVE)
            Modifiers.set(target, class_5134.field_23719, SUFFOCATING_ID, "Suffocating",
                SUFFOCATING_SLOWNESS, class_1322.class_1323.field_6331)
            // tick() refreshes the slowness and the packet every 20 ticks.
            sendSuffocating(target)
        } else {
            snapOwnNeck(target, vampire)
        }
    }

    /** Tells every player tracking the victim that it is suffocating. */
    private fun sendSuffocating(victim: class_1309) {
        // Sends one packet per tracking player, each carrying only the victim's entity id.
        PlayerLookup.tracking(victim).forEach { viewer ->
            val buf = PacketByteBufs.create()
            buf.method_10804(victim.method_5628())
            ServerPlayNetworking.send(viewer, SUFFOCATING_PACKET, buf)
        }
    }

    private fun snapOwnNeck(target: class_1309, vampire: class_3222) {
        ModSounds.play(target, ModSounds.NECK_SNAP, 1.2f, 1f, 0.9)
        VampireNeckSnap.twistHead(target)
        // The same fatal damage as the self-stab, but with the neck-snap source.
        target.method_5643(VampireCombat.source(target, VampireCombat.SELF_NECK_SNAP, vampire), Float.MAX_VALUE)
    }

    private fun tick(server: MinecraftServer) {
        // Gazes are processed first, so a target released this tick is no longer held when players
        // are driven.
        tickGazes(server)
        // Players have no AI, so their kill and follow orders are driven here.
        for (player in server.method_3760().method_14571()) {
            // A kill order takes precedence: a player with both is not moved as a follower that
            // tick.
            val order = killOrders[player.method_5667()]
            if (order != null) drivePlayer(player, order)
            else if (player.method_5752().any { it.startsWith(TAG_FOLLOW) }) drivePlayerFollower(player)
        }

        // Once a second suffocating entities take damage; dead or missing ones are dropped.
        if (server.method_3780() % 20 == 0) {
            // The filter lambda deals the damage as a side effect and returns true for entries to
            // drop. Removal waits until afterwards, so the map is not changed while its keys are
            // iterated.
            val gone = suffocating.keys.filter { uuid ->
                val victim = server.method_3738().firstNotNullOfOrNull { it.method_14190(uuid) } as? class_1309
                if (victim == null || !victim.method_5805()) return@filter true

                (victim.method_37908() as class_3218).method_14199(
                    class_2398.field_11241, victim.method_23317(), victim.method_23320(), victim.method_23321(), 4, 0.2, 0.1, 0.2, 0.0
                )
                Modifiers.set(victim, class_5134.field_23719, SUFFOCATING_ID, "Suffocating",
                    SUFFOCATING_SLOWNESS, class_1322.class_1323.field_6331)
                sendSuffocating(victim)
                // The vampire may be offline, in which case null goes to the damage source.
                val vampire = suffocating[uuid]?.let { server.method_3760().method_14602(it) }
                val motion = victim.method_18798()
                // Damage is 15 percent of method_6063 but at least 2: 20 gives 3, and 10 gives
                // 1.5, which is raised to 2.
                victim.method_5643(VampireCombat.source(victim, VampireCombat.STOPPED_BREATHING, vampire),
                    (victim.method_6063() * 0.15f).coerceAtLeast(2f))
                // As in start(), horizontal motion is cleared and upward motion clipped.
                victim.method_18799(class_243(0.0, motion.field_1351.coerceAtMost(0.0), 0.0))
                victim.field_6037 = true
                false
            }
            gone.forEach(suffocating::remove)
        }

        // Mobs told to stand still get a movement speed modifier of -1.
        if (server.method_3780() % 5 == 0) {
            for (level in server.method_3738()) for (entity in level.method_27909()) {
                // Mobs with no tags at all are skipped.
                if (entity !is class_1308 || entity.method_5752().isEmpty()) continue
                val still = isStill(entity)
                Modifiers.set(entity, class_5134.field_23719, STILL_ID, "Compelled", if (still) -1.0 else 0.0,
                    class_1322.class_1323.field_6331)
                // Still mobs also lose their path on every fifth tick.
                if (still) entity.method_5942().method_6340()
            }
        }
    }

    /** Turns the mob gradually toward the vampire. */
    private fun turnToFace(mob: class_1308, vampire: class_3222) {
        val dx = vampire.method_23317() - mob.method_23317()
        val dy = vampire.method_23320() - mob.method_23320()
        val dz = vampire.method_23321() - mob.method_23321()
        // atan2 measures the angle from the +x axis, and 90 is subtracted for yaw. Example: a
        // vampire straight along +z (dx 0, dz 1) gives 90 - 90 = 0, and one along +x gives -90.
        val yaw = (Math.toDegrees(atan2(dz, dx)) - 90.0).toFloat()
        // Body yaw turns at most 36 degrees per call and head yaw at most 55, while pitch is set
        // at once.
        mob.method_36456(class_3532.method_15388(mob.method_36454(), yaw, 36f))
        mob.field_6283 = mob.method_36454()
        mob.field_6241 = class_3532.method_15388(mob.field_6241, yaw, 55f)
        mob.method_36457((-Math.toDegrees(atan2(dy, sqrt(dx * dx + dz * dz)))).toFloat())
        mob.method_5942().method_6340()
    }

    /** Stops the mob's navigation and movement input. */
    @JvmStatic
    fun holdStill(mob: class_1308) {
        mob.method_5942().method_6340()
        mob.field_6212 = 0f
        mob.field_6227 = 0f
        mob.field_6250 = 0f
        mob.method_6125(0f)
        mob.method_6100(false)
    }

    private fun tickGazes(server: MinecraftServer) {
        // Entries are copied with toList because endGaze removes from sessions inside the loop.
        for ((vampireId, gaze) in sessions.entries.toList()) {
            val vampire = server.method_3760().method_14602(vampireId)
            val target = gaze.target
            // The gaze ends, with a close packet and a message to the vampire, when either side is
            // gone or dead, or the two are in different levels. It also ends beyond COMMAND_RANGE
            // or when VampireConditions.cannotAct holds.
            if (vampire == null || !vampire.method_5805() || !target.method_5805() || target.method_37908() != vampire.method_37908()
                || vampire.method_5739(target) > COMMAND_RANGE || VampireConditions.cannotAct(vampire)) {
                endGaze(vampireId, notify = true); continue
            }
            // Looking means the target's eye lies within GAZE_CONE of the vampire's view, about 31
            // degrees, and is in line of sight.
            val looking = vampire.method_5720().method_1026(target.method_33571().method_1020(vampire.method_33571()).method_1029()) >= GAZE_CONE
                && vampire.method_6057(target)
            // Looking away counts up and looking back resets, so 11 consecutive ticks away break
            // the gaze.
            gaze.lostTicks = if (looking) 0 else gaze.lostTicks + 1
            if (gaze.lostTicks > GAZE_GRACE) { endGaze(vampireId, notify = true); continue }
            // A mob target is turned and pinned again every tick; players are not.
            if (target is class_1308) {
                turnToFace(target, vampire)
                holdStill(target)
                target.method_18799(class_243(0.0, target.method_18798().field_1351.coerceAtMost(0.0), 0.0))
            }
        }
    }

    /** A view over the first slots of an existing container. */
    private fun openInventoryOf(valid: (class_1657) -> Boolean, inv: class_1263, rows: Int): Pair<ViewContainer, Int> {
        // The view spans rows * 9 slots, while usable is the container's real size, so surplus
        // view slots stay empty and refuse items.
        return ViewContainer(
            rows * 9,
            { inv.method_5438(it) },
            { i, s -> inv.method_5447(i, s) },
            valid,
            usable = inv.method_5439()
        ) to rows
    }

    /** A vampire's hold on a target's gaze. */
    private class Gaze(val target: class_1309) {
        /**
         * Consecutive ticks without eye contact, reset to 0 whenever the vampire looks back.
         */
        var lostTicks: Int = 0
    }

    /** An order to kill a player or a number of entities of one type. */
    private class KillOrder(
        val kind: Int,
        val id: String,
        var remaining: Int,
        val vampire: UUID,
        /** The entity currently being hunted. */
        var current: UUID? = null,
        /** Ticks spent without a victim. */
        var idleTicks: Int = 0,
    )

    /** A container backed by get/set callbacks; slots from [usable] on stay empty. */
    private class ViewContainer(
        private val size: Int,
        private val get: (Int) -> class_1799,
        private val set: (Int, class_1799) -> Unit,
        private val valid: (class_1657) -> Boolean,
        private val usable: Int
    ) : class_1263 {
        override fun method_5439(): Int = size
        /**
         * Only usable slots are read when judging emptiness.
         */
        override fun method_5442(): Boolean = (0 until usable).all { get(it).method_7960() }
        override fun method_5438(slot: Int): class_1799 = if (slot < usable) get(slot) else class_1799.field_8037

        override fun method_5434(slot: Int, amount: Int): class_1799 {
            if (slot >= usable) return class_1799.field_8037
            val stack = get(slot)
            if (stack.method_7960()) return class_1799.field_8037
            // The stack from get is split and written back through set, so the backing container
            // sees its reduced count.
            val taken = stack.method_7971(amount)
            set(slot, stack)
            return taken
        }

        override fun method_5441(slot: Int): class_1799 {
            if (slot >= usable) return class_1799.field_8037
            // The whole stack is handed out and the slot is cleared through set.
            val stack = get(slot)
            set(slot, class_1799.field_8037)
            return stack
        }

        override fun method_5447(slot: Int, stack: class_1799) {
            if (slot < usable) set(slot, stack)
        }

        /**
         * Changes already go through set, so nothing extra is done here.
         */
        override fun method_5431() {}
        override fun method_5443(player: class_1657): Boolean = valid(player)
        /**
         * Clearing empties the real slots behind the view.
         */
        override fun method_5448() {
            for (i in 0 until usable) set(i, class_1799.field_8037)
        }
        /**
         * Slots from usable onward refuse every stack.
         */
        override fun method_5437(slot: Int, stack: class_1799): Boolean = slot < usable
    }
}
