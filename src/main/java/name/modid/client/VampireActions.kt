package name.modid.client

import name.modid.item.ModItems
import name.modid.vampire.Blood
import name.modid.vampire.BloodParticleOptions
import name.modid.vampire.VampireRip
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1306
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_310
import kotlin.math.cos
import kotlin.math.sin

/**
 * Client-side registry of vampire actions and what they leave behind: blood on hands, wrists and
 * mouths, wounds and pools, screen splatter, camera shakes and dripping particles, keyed by entity id.
 */
@Environment(EnvType.CLIENT)
object VampireActions {

    /** Live actions by the acting entity's id; dropped once their animation has run. */
    val byActor = HashMap<Int, Action>()

    /** Same action, indexed by the victim so he can react to it. */
    val byTarget = HashMap<Int, Action>()

    /** Blood around a vampire's mouth after a bite, by entity id. */
    @Environment(EnvType.CLIENT)
    private class MouthStain(val start: Float, val colour: Int)
    private val mouthStains = HashMap<Int, MouthStain>()
    /** How long mouth blood stays before the wipe begins, in ticks. */
    const val MOUTH_BLOOD_TICKS = 100f
    /** How long the mouth wipe takes, in ticks. */
    const val WIPE_TICKS = 14f

    /** Blood on a player's main hand. */
    private const val HAND_BLOOD_TICKS = 220f
    private const val HAND_BLOOD_FADE = 70f
    private val handStains = HashMap<Int, Stain>()
    /** Faint blood left on the hand by wiping the mouth. */
    private const val SMEAR_STRENGTH = 0.3f
    private const val SMEAR_TICKS = 160f
    private const val SMEAR_FADE = 80f
    /** Blood on the off-hand wrist. */
    private const val WRIST_BLOOD_TICKS = 140f
    private const val WRIST_BLOOD_FADE = 60f
    private val wristStains = HashMap<Int, Stain>()

    @Environment(EnvType.CLIENT)
    private class Stain(val from: Float, val until: Float, val fade: Float, val colour: Int = Blood.RED, val strength: Float = 1f) {
        // The stain is invisible before `from` and from `until` on, and it fades linearly over the
        // last `fade` ticks. For example, with from=11, until=240 and fade=70, the alpha at 200 is
        // (240-200)/70 ≈ 0.57, and `strength` scales the result.
        fun alpha(now: Float) = strength * when {
            now < from || now >= until -> 0f
            now > until - fade -> (until - now) / fade
            else -> 1f
        }
    }

    @Environment(EnvType.CLIENT)
    private class Wound(val from: Float, val colour: Int)
    /** Blood pools waiting to be laid under a wounded entity once due. */
    private val poolsDue = HashMap<Int, Wound>()

    /** Blood splatter on the local player's screen: (due time, colour). */
    private var splatterDue: Pair<Float, Int>? = null

    /** Open wounds per entity, visible from their start time (see [wound]). */
    private val wounds = HashMap<Int, Wound>()

    /** Camera shakes already fired, keyed by action start and cue, so each fires only once. */
    private val shaken = HashSet<String>()

    /** Entity ids whose rib has been taken. */
    val ribless = HashSet<Int>()

    private fun lengthOf(type: Int): Float = when (type) {
        1 -> 54f
        2 -> 18f
        3 -> 14f
        4 -> 30f
        7 -> 8f
        9 -> 16f
        10 -> 18f
        11 -> 18f
        else -> 10f
    }

    /** How long the victim's side of an action stays registered. */
    private fun targetLengthOf(action: Action) = if (action.type == 1
        && (action.outcome == 1 || action.outcome == 2)) 27f
    else if (action.type == 9 && action.outcome == 0) 14f
    else lengthOf(action.type) + 30f

    @Environment(EnvType.CLIENT)
    class Action(
        val type: Int,
        val actorId: Int,
        val targetId: Int,
        val outcome: Int,
        val behind: Boolean,
        val sleeping: Boolean,
        val start: Float
    ) {
        /** The trophy shown in the actor's hand, made once and kept - see [trophy]. */
        var trophy: class_1799? = null
        fun age(now: Float): Float = now - start
    }

    fun handle(actorId: Int, targetId: Int, type: Int, outcome: Int, flags: Int) {
        val now = FeedAnimations.now()
        val target = (class_310.method_1551().field_1687?.method_8469(targetId) as? class_1309)
        // A bite has no animation of its own here, only the blood it leaves on the mouth.
        if (type == 8) {
            mouthStains[actorId] = MouthStain(now, target?.let { Blood.colour(it) } ?: Blood.RED)
            return
        }
        // Bit 0 of `flags` means "behind" and bit 1 means "sleeping".
        val action = Action(type, actorId, targetId, outcome, flags and 1 != 0, flags and 2 != 0, now)
        byActor[actorId] = action
        // An action aimed at the actor itself, or with no target (a negative id), is not indexed
        // by target.
        if (targetId >= 0 && targetId != actorId) byTarget[targetId] = action

        when (type) {
            1 -> {
                val colour = if (target == null) Blood.RED else Blood.colour(target)
                // Hand blood shows from 11 ticks after the action to 240 ticks after it, fading
                // over the last 70. When the target is not loaded, the default colour is used.
                if (outcome != 2 && colour != null) handStains[actorId] = Stain(now + 10 + 1,
                    now + 20 + HAND_BLOOD_TICKS, HAND_BLOOD_FADE, colour)
                // Only the local player sees the splatter on his own screen.
                if (class_310.method_1551().field_1724?.method_5628() == actorId && outcome != 2 && colour != null)
                    splatterDue = now + 20 to colour
                // Only outcome 0 opens a wound. The wound and the pool both become due 20 ticks
                // in.
                if (outcome == 0 && colour != null && targetId >= 0) {
                    wounds[targetId] = Wound(now + 20, colour)
                    poolsDue[targetId] = Wound(now + 20, colour)
                }
            }
            4 -> {
                wristStains[actorId] = Stain(now + 6f, now + 30 + WRIST_BLOOD_TICKS, WRIST_BLOOD_FADE)
            }
        }
    }

    fun clear() {
        // Everything keyed by entity id is dropped together, so stale ids cannot carry over.
        byActor.clear(); byTarget.clear(); handStains.clear(); wristStains.clear()
        mouthStains.clear(); wounds.clear(); poolsDue.clear(); BloodPools.clear(); shaken.clear(); ribless.clear()
    }

    fun tick(mc: class_310) {
        val now = FeedAnimations.now()
        // Each action is kept until its age passes its type's length. Types not listed last 10
        // ticks.
        byActor.values.removeIf { it.age(now) > lengthOf(it.type) }
        byTarget.values.removeIf { it.age(now) > targetLengthOf(it) }
        handStains.values.removeIf { it.until < now }
        wristStains.values.removeIf { it.until < now }
        // Halfway through the mouth wipe the blood smears faintly onto the hand.
        for ((id, b) in mouthStains) wipe(id)?.let {
            if (it >= 0.5f && handBlood(id) < 0.3f)
                handStains[id] = Stain(now, now + SMEAR_TICKS, SMEAR_FADE, b.colour, SMEAR_STRENGTH)
        }
        mouthStains.values.removeIf { now - it.start > MOUTH_BLOOD_TICKS + WIPE_TICKS }
        // While he is still feeding, restarting the stain each tick keeps it fresh.
        for ((id, b) in mouthStains.entries.toList())
            // Resetting `start` to now keeps [mouthBlood] at full and holds off [wipe] until
            // feeding ends.
            if (FeedAnimations.byVampire.containsKey(id)) mouthStains[id] = MouthStain(now, b.colour)
        // Without a level, pools, splatter, shakes and drips all wait for a later tick.
        val level = mc.field_1687 ?: return
        // Lay down blood pools once they are due.
        for ((id, w) in poolsDue.entries.toList()) if (now >= w.from) {
            poolsDue.remove(id)
            (level.method_8469(id) as? class_1309)?.let { BloodPools.add(it, w.colour) }
        }
        // A wound is forgotten as soon as its entity is no longer in the level.
        wounds.keys.removeIf { level.method_8469(it) == null }
        splatterDue?.let { (at, colour) -> if (now >= at) { splatterDue = null; VampireSenses.splatter(colour) } }
        BloodPools.tick()

        // Players in these states keep their wrist or hand stain topped up.
        for (player in level.method_18456()) {
            val data = Vampirism.data(player)
            // Keeping the earliest `from` avoids restarting the stain's fade-in. Only `until` is
            // pushed forward each tick, so the stain fades out only once the state ends.
            if (data.has(16)) wristStains[player.method_5628()] = Stain(
                (wristStains[player.method_5628()]?.from ?: now).coerceAtMost(now), now + WRIST_BLOOD_TICKS, WRIST_BLOOD_FADE)
            if (data.has(2048)) handStains[player.method_5628()] = Stain(
                (handStains[player.method_5628()]?.from ?: now).coerceAtMost(now), now + WRIST_BLOOD_TICKS, WRIST_BLOOD_FADE)
        }

        // Blood dripping in front of the local player: beside the camera in first person,
        // in front of the body otherwise.
        mc.field_1724?.let { me ->
            if (Vampirism.hasState(me, 2048) && level.method_8510() % 2L == 0L) {
                if (mc.field_1690.method_31044().method_31034()) {
                    val look = me.method_5720()
                    // Crossing the look direction with world up gives the camera's right vector.
                    // Crossing right with look then gives the camera's true up vector.
                    val right = look.method_1036(class_243(0.0, 1.0, 0.0)).method_1029()
                    val up = right.method_1036(look).method_1029()
                    // Toward the side of the main arm.
                    val side = if (me.method_6068() == class_1306.field_6183) 1.0 else -1.0
                    // The drip appears 0.6 ahead of the eyes, 0.34 toward the main-arm side and
                    // 0.07 below eye level.
                    val at = me.method_5836(1f).method_1019(look.method_1021(0.6))
                        .method_1019(right.method_1021(0.34 * side))
                        .method_1019(up.method_1021(-0.07))
                    level.method_8406(BloodParticleOptions(Blood.RED, 2, 0.30f), at.field_1352, at.field_1351, at.field_1350, 0.0, 0.0, 0.0)
                } else {
                    // The drip is placed along the body's yaw rather than the head's look, 0.45
                    // ahead at a height of 1.2.
                    val fwd = class_243.method_1030(0f, me.field_6283)
                    val at = me.method_19538().method_1019(fwd.method_1021(0.45)).method_1031(0.0, 1.2, 0.0)
                    level.method_8406(BloodParticleOptions(Blood.RED, 2, 0.6f), at.field_1352, at.field_1351, at.field_1350, 0.0, 0.0, 0.0)
                }
            }
        }

        val player = mc.field_1724 ?: return

        // Actor-side camera shakes at the action's cues.
        byActor[player.method_5628()]?.let { a ->
            val t = a.age(now)
            when (a.type) {
                1 -> { shakeOnce(a, t, "pierce", 10, 2.2f); shakeOnce(a, t, "rip", 20, 3.0f) }
                2 -> { shakeOnce(a, t, "grab", 4, 0.8f, 4); shakeOnce(a, t, "snap", 9, 3.2f, 8) }
                3 -> shakeOnce(a, t, "stake", 5, 1.6f)
                9 -> shakeOnce(a, t, "stab", 6, 1.8f)
                10 -> shakeOnce(a, t, "counter", 8, 2.4f)
                11 -> shakeOnce(a, t, "self", 7, 3.0f, 8)
            }
        }

        // Target-side: a single shake when the blow lands.
        byTarget[player.method_5628()]?.let { a ->
            val t = a.age(now)
            val cue = when (a.type) {
                1 -> 10
                2 -> 9
                9 -> 6
                else -> null
            }
            // The target's shake uses the same cue tick as the actor's impact for types 1, 2 and
            // 9. Other types give the target no shake.
            if (cue != null && t >= cue) shakeOnce(a, t, "hit", cue, 2.5f, 7)
        }
        // Clearing the set bounds its size. Keys of actions still running can then fire again
        // once.
        if (shaken.size > 64) shaken.clear()

        // Drips fall from where each bloody hand is.
        if (level.method_8510() % 3L == 0L) {
            for ((id, stain) in handStains) {
                // Only clearly bloody hands drip, so faint smears and the tail of a fade do not.
                if (handBlood(id) < 0.35f) continue
                val p = level.method_8469(id) as? class_1657 ?: continue
                val hand = handPosition(p, p.method_6068())
                level.method_8406(drip(stain.colour), hand.field_1352, hand.field_1351, hand.field_1350, 0.0, -0.05, 0.0)
            }
        }
        // Wrist blood drips from the off hand.
        if (level.method_8510() % 7L == 0L) for ((id) in wristStains) {
            // Wrist drips form every seventh tick, and only while the wrist stain is at least half
            // strength.
            if (wristBlood(id) < 0.5f) continue
            val p = (level.method_8469(id) as? class_1657) ?: continue
            val hand = handPosition(p, p.method_6068().method_5928())
            level.method_8406(drip(Blood.RED), hand.field_1352, hand.field_1351, hand.field_1350, 0.0, -0.05, 0.0)
        }
    }

    private fun drip(colour: Int) = BloodParticleOptions(colour, 0, 0.9f)

    private fun handPosition(p: class_1657, side: class_1306): class_243 {
        val yaw = Math.toRadians(p.field_6283.toDouble())
        // A positive offset goes along (-cos yaw, 0, -sin yaw). The hand sits 0.38 to the side,
        // 0.10 forward along the body yaw and 0.72 up from the feet.
        val toSide = if (side == class_1306.field_6183) 0.38 else -0.38
        return p.method_19538()
            .method_1019(class_243(-cos(yaw), 0.0, -sin(yaw)).method_1021(toSide))
            .method_1019(class_243(-sin(yaw), 0.0, cos(yaw)).method_1021(0.10))
            .method_1031(0.0, 0.72, 0.0)
    }

    private fun shakeOnce(a: Action, t: Float, key: String, at: Int, strength: Float, ticks: Int = 6) {
        // The key includes the action's start, so a repeat of the same action type shakes again.
        // The shake fires on the first tick at or past the cue, even if the exact tick was missed.
        val id = "${a.start}:$key"
        if (t >= at && id !in shaken) {
            shaken.add(id)
            CameraShake.start(strength, ticks)
        }
    }

    /** How bloody an entity's hand is, 0..1. */
    @JvmStatic fun handBlood(entityId: Int): Float = handStains[entityId]?.alpha(FeedAnimations.now()) ?: 0f
    @JvmStatic fun handColour(entityId: Int): Int = handStains[entityId]?.colour ?: Blood.RED

    /** Colour of the open wound on an entity, once it has opened; null otherwise. */
    @JvmStatic fun wound(entityId: Int): Int? =
        wounds[entityId]?.takeIf { FeedAnimations.now() >= it.from }?.colour

    @JvmStatic fun wristBlood(entityId: Int): Float = wristStains[entityId]?.alpha(FeedAnimations.now()) ?: 0f

    /** Blood on the mouth, 0..1: full until 30% into the wipe, then fading out over the next 60%. */
    fun mouthBlood(entityId: Int): Float {
        val b = mouthStains[entityId] ?: return 0f
        val now = FeedAnimations.now()
        // Full blood lasts until 100 + 14*0.3 = 104.2 ticks. It then fades to zero over 8.4 ticks,
        // reaching zero at 112.6, before the entry is dropped after 114.
        val t = now - b.start; val fall = MOUTH_BLOOD_TICKS + WIPE_TICKS * 0.3f
        return if (t < fall) 1f
        else (1f - (t - MOUTH_BLOOD_TICKS - WIPE_TICKS * 0.3f) / (WIPE_TICKS * 0.6f)).coerceIn(0f, 1f)
    }

    fun mouthColour(entityId: Int): Int = mouthStains[entityId]?.colour ?: Blood.RED

    /** How far through the mouth wipe he is, 0..1, or null outside it. */
    fun wipe(entityId: Int): Float? {
        // The wipe never starts while the vampire is feeding, because [tick] keeps restarting the
        // stain's start time.
        if (FeedAnimations.byVampire.containsKey(entityId)) return null   // still feeding
        val b = mouthStains[entityId] ?: return null
        val t = FeedAnimations.now() - b.start - MOUTH_BLOOD_TICKS
        return if (t in 0f..WIPE_TICKS) t / WIPE_TICKS else null
    }

    /** Whether the entity's hand shows any blood. */
    fun isBloody(entity: class_1297): Boolean = handBlood(entity.method_5628()) > 0f

    /** The trophy held out between ticks 20 and 30 of a type-1 action, or empty. Made once per action. */
    @JvmStatic
    fun trophy(entity: class_1297): class_1799 {
        val a = byActor[entity.method_5628()] ?: return class_1799.field_8037
        val t = a.age(FeedAnimations.now())
        // The trophy is shown only from tick 20 up to, but not including, tick 30 of a type-1
        // action.
        if (a.type != 1 || t < 20f || t >= 30f) return class_1799.field_8037
        // The stack is cached on the action, so every frame inside the window gets the same stack
        // instead of a new one.
        a.trophy?.let { return it }
        val held = when (a.outcome) {
            0 -> {
                val victim = class_310.method_1551().field_1687?.method_8469(a.targetId) as? class_1309
                // If the victim is not loaded, a plain heart is held.
                class_1799(if (victim != null) VampireRip.heartItem(victim.method_5864(), victim) else ModItems.HEART)
            }
            1 -> {
                val victim = class_310.method_1551().field_1687?.method_8469(a.targetId)
                // The wither-rib check also covers an unloaded victim, which gets a plain rib.
                class_1799(if (victim?.method_5864() == class_1299.field_6076) ModItems.WITHER_RIB
                          else ModItems.RIB)
            }
            2 -> class_1799(ModItems.IRON_CHUNK)
            else -> class_1799.field_8037
        }
        a.trophy = held
        return held
    }
}
