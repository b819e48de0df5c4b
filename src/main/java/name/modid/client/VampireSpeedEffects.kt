package name.modid.client

import kotlin.math.roundToInt
import kotlin.math.sqrt
import name.modid.vampire.ModSounds
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1101
import net.minecraft.class_1113
import net.minecraft.class_1657
import net.minecraft.class_243
import net.minecraft.class_2338
import net.minecraft.class_2388
import net.minecraft.class_2398
import net.minecraft.class_2464
import net.minecraft.class_310
import net.minecraft.class_3419
import net.minecraft.class_5134

/**
 * Client-side tells for rushing vampires:
 *
 *  - a **trail** — recent positions per rusher, kept once the speed bonus reaches
 *    [HUMAN_BLUR_BONUS];
 *  - a **whoosh at rush onset**, plus ground and fluid particles kicked up while rushing;
 *  - a looping **wind** for the local rusher.
 *
 * Observation only; nothing here touches gameplay state.
 */
@Environment(EnvType.CLIENT)
object VampireSpeedEffects {
    /** Horizontal speed per tick above which a sprinting vampire counts as rushing. */
    private const val RUSH_SPEED = 0.42

    /** Base trail length, in positions. */
    const val TRAIL = 4

    /** Longest trail, in positions, before the length setting scales it. */
    const val MAX_TRAIL = 16

    /** Speed bonus from which the trail is kept; each +0.15 past it adds one more position. */
    private const val HUMAN_BLUR_BONUS = 1.0

    /** Stopping for longer than this re-triggers the whoosh. */
    private const val STOPPED_TICKS = 20

    @Environment(EnvType.CLIENT)
    class Trail {
        /** Newest first. */
        val positions = ArrayDeque<class_243>()
        /** 0..1, eased in/out so the trail fades instead of popping. */
        var strength = 0f
        var rushing = false
        var stoppedAt = -1000

        /** 0..1, eased in/out: how present the human-blur distortion on this player is. */
        var blur = 0f

        /** Current trail length for this player: [TRAIL] base plus bonus growth, scaled by the length setting. */
        var length = TRAIL
    }

    private val trails = HashMap<Int, Trail>()
    private var ticks = 0

    /** Rush strength of the local player. */
    var localRush = 0f
        private set

    /** Looping wind for the local rusher; stops itself once the rush runs dry. */
    private var wind: WindSound? = null

    fun tick(mc: class_310) {
        ticks++
        val world = mc.field_1687 ?: run {
            trails.clear()
            return
        }
        val seen = HashSet<Int>()
        for (player in world.method_18456()) {
            if (!Vampirism.isVampire(player) || player.method_7325()) continue
            seen.add(player.method_5628())
            val trail = trails.getOrPut(player.method_5628()) { Trail() }
            val dx = player.method_23317() - player.field_6014
            val dz = player.method_23321() - player.field_5969
            val speed = sqrt(dx * dx + dz * dz)
            // Rushing needs horizontal speed above the threshold while sprinting, not riding and
            // not gliding; speed is measured from the previous tick position.
            val rushing = speed > RUSH_SPEED && player.method_5624() && !player.method_5765() && !player.method_6128()
            // Strength rises faster than it falls: full in 3 ticks, empty in about 9.
            trail.strength = if (rushing) (trail.strength + 0.34f).coerceAtMost(1f) else (trail.strength - 0.12f).coerceAtLeast(0f)
            // Tiered growth: past the blur bonus the trail lengthens one position per +0.15 speed,
            // then the length setting scales it.
            val bonus = player.method_5996(class_5134.field_23719)
                ?.method_6199(Vampirism.SPEED_MODIFIER_ID)?.method_6186() ?: 0.0
            val tooFast = rushing && bonus >= HUMAN_BLUR_BONUS
            trail.length = trailLength(bonus)
            trail.blur = if (tooFast) (trail.blur + 0.3f).coerceAtMost(1f) else (trail.blur - 0.15f).coerceAtLeast(0f)
            // Records the tick the rush ended, used to gate the next whoosh.
            if (trail.rushing && !rushing) trail.stoppedAt = ticks
            if (rushing) {
                if (tooFast) {
                    // Sample the previous position, newest first, trimmed to the trail length.
                    trail.positions.addFirst(class_243(player.field_6014, player.field_6036, player.field_5969))
                    while (trail.positions.size > trail.length) trail.positions.removeLast()
                } else {
                    // Below the blur bonus no trail is kept.
                    trail.positions.clear()
                }
                // Whoosh only on the first rushing tick, and only if the last stop was over 20
                // ticks ago, so brief stumbles do not replay it.
                if (!trail.rushing && ticks - trail.stoppedAt > STOPPED_TICKS) whoosh(player)
                kickUp(player, dx, dz)
            } else if (trail.strength <= 0f) {
                trail.positions.clear()
            } else {
                // Decay: one position off the tail per tick while the strength fades out.
                if (trail.positions.isNotEmpty()) trail.positions.removeLast()
            }
            trail.rushing = rushing
            if (player == mc.field_1724) localRush = trail.strength
        }
        // Drops trails of players no longer listed or no longer counted as vampires.
        trails.keys.retainAll(seen)
        // Local player not tracked this tick, so their rush strength cannot linger.
        if (seen.none { it == mc.field_1724?.method_5628() }) localRush = 0f

        // The local rush is heard, not just seen: a looping wind that follows the rush strength.
        val local = mc.field_1724
        if (local != null && localRush > 0.5f) {
            val current = wind
            // A new wind starts only when none exists or the last one has finished; a playing one
            // is reused.
            if (current == null || current.method_4793()) {
                val sound = WindSound(local)
                mc.method_1483().method_4873(sound)
                wind = sound
            }
        }
    }

    /**
     * Trail length for a speed [bonus]: [TRAIL] base, plus one position per 0.15 past
     * [HUMAN_BLUR_BONUS], capped at [MAX_TRAIL], all scaled by the trail length setting.
     */
    private fun trailLength(bonus: Double): Int {
        // Bonus 1.45 gives 4 + 3 = 7 positions; bonuses below 1.0 give the base 4; anything past
        // 2.8 caps at 16.
        val full = (TRAIL + ((bonus - HUMAN_BLUR_BONUS) / 0.15).toInt().coerceAtLeast(0))
            .coerceAtMost(MAX_TRAIL)
        // Setting is a percentage: 16 at 50 gives 8 positions.
        return (full * ClientVampire.settings.trailLength / 100f).roundToInt()
    }

    /** The player's trail, or null when nothing should be drawn this frame. */
    fun trail(player: class_1657): Trail? =
        trails[player.method_5628()]?.takeIf { it.strength > 0f && it.positions.isNotEmpty() }

    /** True when any trail wants drawing this frame. */
    fun anyTrails(): Boolean = trails.values.any { it.strength > 0f && it.positions.isNotEmpty() }

    /** Rush strength for any player (0 = no trail). */
    fun strength(player: class_1657): Float = trails[player.method_5628()]?.strength ?: 0f

    /**
     * 0..1 blur strength for [player]. Only shown to non-vampire viewers, and never on the local
     * player.
     */
    @JvmStatic
    fun humanBlur(player: class_1657): Float {
        val mc = class_310.method_1551()
        // The local player and vampire viewers never see the blur.
        if (player == mc.field_1724 || ClientVampire.localIsVampire()) return 0f
        return trails[player.method_5628()]?.blur ?: 0f
    }

    private fun whoosh(player: class_1657) {
        val world = player.method_37908()
        // Slight pitch spread per play.
        val pitch = 0.9f + world.field_9229.method_43057() * 0.25f
        world.method_8486(player.method_23317(), player.method_23318() + 1.0, player.method_23321(), ModSounds.VAMPIRE_RUSH, class_3419.field_15248, 0.9f, pitch, false)
    }

    private fun kickUp(player: class_1657, dx: Double, dz: Double) {
        val world = player.method_37908()
        val random = world.field_9229
        val below = class_2338.method_49637(player.method_23317(), player.method_23318() - 0.2, player.method_23321())
        val ground = world.method_8320(below)
        // Unit vector opposite the motion, so particles spray behind the runner.
        val back = class_243(-dx, 0.0, -dz).method_1029()
        // Block particles only when the block below renders as something other than invisible.
        if (ground.method_26217() != class_2464.field_11455) {
            repeat(3) {
                world.method_8406(
                    class_2388(class_2398.field_11217, ground),
                    player.method_23317() + (random.method_43058() - 0.5) * player.method_17681(),
                    player.method_23318() + 0.1,
                    player.method_23321() + (random.method_43058() - 0.5) * player.method_17681(),
                    back.field_1352 * 1.5, 0.8 + random.method_43058() * 0.6, back.field_1350 * 1.5
                )
            }
        }
        val fluid = world.method_8316(below)
        // Splash particles when the block below holds fluid or the player is in water.
        if (!fluid.method_15769() || player.method_5799()) {
            repeat(4) {
                world.method_8406(
                    class_2398.field_11202,
                    player.method_23317() + (random.method_43058() - 0.5) * 0.8,
                    player.method_23318() + 0.1,
                    player.method_23321() + (random.method_43058() - 0.5) * 0.8,
                    back.field_1352 * 0.4, 0.3, back.field_1350 * 0.4
                )
            }
        }
    }

    /**
     * Looping rush wind: eases in while the local player is rushing and out when it runs dry, and
     * terminates itself once silent again — a new one is created on the next rush.
     */
    @Environment(EnvType.CLIENT)
    private class WindSound(private val player: class_1657) : class_1101(
        ClientSounds.wind(),
        class_3419.field_15248,
        class_1113.method_43221()
    ) {
        init {
            // Looping with no delay, starting near silent so the first tick eases it in.
            field_5446 = true
            field_5451 = 0
            field_5442 = 0.01f
            // Volume follows the position of the player rather than fading with distance.
            field_18936 = true
        }

        override fun method_16896() {
            // The tracked player was removed, so the sound ends at once.
            if (player.method_31481()) {
                method_24876()
                return
            }
            // Ease the volume toward the rush strength.
            val target = localRush * 0.55f
            // Each tick closes a quarter of the gap; at full rush the volume heads for 0.55.
            field_5442 += (target - field_5442) * 0.25f
            field_5441 = 0.9f + localRush * 0.3f
            // Stops itself only once the rush is gone and the volume has faded nearly out.
            if (localRush <= 0f && field_5442 < 0.02f) method_24876()
        }
    }

    fun clear() {
        trails.clear()
        localRush = 0f
        // Stops any playing wind so it does not outlive the cleared state.
        wind?.let { class_310.method_1551().method_1483().method_4870(it) }
        wind = null
    }
}
