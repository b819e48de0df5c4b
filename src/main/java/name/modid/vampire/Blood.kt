package name.modid.vampire

import java.util.UUID
import java.util.WeakHashMap
import kotlin.math.roundToInt

import name.modid.TvdVampires

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.PlayerLookup
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1282
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1310
import net.minecraft.class_1322
import net.minecraft.class_1642
import net.minecraft.class_1657
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5134
import net.minecraft.class_5321
import net.minecraft.class_6862
import net.minecraft.class_7924
import net.minecraft.class_8110

/**
 * Shared blood mechanics. Players keep their blood in the food level; mobs use their per-species
 * profiles.
 *
 * Penalties are a curve. Below [PENALTY_GRACE] missing blood there is no slowness/weakness; from
 * there the modifiers ramp up to [MAX_SLOWNESS]/[MAX_WEAKNESS], quantized in [PENALTY_STEP] steps.
 */
object Blood {
    /**
     * Entity types in this tag count as bloodless even when they are not undead.
     */
    val BLOODLESS: class_6862<class_1299<*>> =
        class_6862.method_40092(class_7924.field_41266, TvdVampires.id("bloodless"))
    val EXSANGUINATION: class_5321<class_8110> =
        class_5321.method_29179(class_7924.field_42534, TvdVampires.id("exsanguination"))

    /**
     * Example: at 50% blood, (1 - 0.5 - 0.2) / 0.8 = 0.375, which rounds to 0.35 in 0.05 steps,
     * giving -0.21 speed and attack.
     */
    private const val PENALTY_GRACE = 0.2f
    private const val MAX_SLOWNESS = 0.6
    private const val MAX_WEAKNESS = 0.6
    private const val PENALTY_STEP = 0.05f

    // Each mob tick refills max / TICKS_TO_REFILL blood.
    private const val TICKS_TO_REFILL = 300.0f

    /**
     * Fixed ids so each update replaces the earlier modifier instead of stacking another one.
     */
    private val SPEED_MODIFIER_ID = UUID.fromString("0e3c5a7d-2b8f-4c61-9d1e-7a4b3c2d1f10")

    private val ATTACK_MODIFIER_ID = UUID.fromString("6a9d2e4f-1c3b-4e5a-8f7d-2b1c0e9a8d21")

    /** Default blood colour. */
    const val RED = 0xD01826

    /** Spider-type mobs. */
    const val SPIDER_ICHOR = 0x9AAA2C

    /** Endermen / endermites. */
    const val ENDER_BLOOD = 0xB038EC

    /** Creepers. */
    const val CREEPER_SAP = 0x60BA3C

    /** Zombies and other rotting mobs. */
    const val ROTTEN_BLOOD = 0x7A3E1C

    /** Shulkers. */
    const val SHULKER_GOO = 0xC078CC

    /** Slimes. */
    const val SLIME_GOO = 0x70C850

    /** Magma cubes. */
    const val MAGMA = 0xEC7020

    /** Blood cap for non-vampire players. */
    const val PLAYER_MAX_BLOOD = 20.0f

    /** Whether blood-loss penalties apply to players. */
    private const val AFFECT_PLAYERS = true

    // Packet carrying a mob's blood percentage.
    val LEVEL_PACKET: class_2960 = TvdVampires.id("blood_level")

    /** Last percentage broadcast for each entity. */
    private val lastSent = WeakHashMap<class_1309, Int>()

    /** The blood colour for this mob's particles, or null when it is bloodless. */
    @JvmStatic
    fun colour(entity: class_1309): Int? {
        // Branch order matters: zombie-like mobs are matched before the bloodless check, so they
        // get rotten blood even though they are undead.
        val type = entity.method_5864()
        return when {
            type == class_1299.field_6079 || type == class_1299.field_6084 -> SPIDER_ICHOR
            type == class_1299.field_6091 || type == class_1299.field_6128 -> ENDER_BLOOD
            type == class_1299.field_6046 -> CREEPER_SAP
            type == class_1299.field_6109 -> SHULKER_GOO
            type == class_1299.field_6069 -> SLIME_GOO
            type == class_1299.field_6102 -> MAGMA
            entity is class_1642 || type == class_1299.field_23696 || type == class_1299.field_6048 -> ROTTEN_BLOOD
            isBloodless(entity) -> null
            else -> RED
        }
    }

    /** Tagged [BLOODLESS], or undead other than zombies. */
    fun isBloodless(entity: class_1309): Boolean =
        entity.method_5864().method_20210(BLOODLESS) || entity.method_6046() == class_1310.field_6289 && entity !is class_1642

    /** Current blood capacity for one body. */
    fun max(entity: class_1309): Float = if (entity is class_1657) maxPlayerBlood(entity) else BloodProfiles.of(entity).maxBlood

    /** Vampires by level, everyone else [PLAYER_MAX_BLOOD]. */
    fun maxPlayerBlood(player: class_1657): Float =
        if (Vampirism.isVampire(player))
            // Vampire capacity scales with level, so it can change as the level changes.
            VampireStats.maxBloodPoints(Vampirism.data(player).level)
        else
            PLAYER_MAX_BLOOD

    /** Blood in points. A negative stored mob value means it was never set and counts as full. */
    fun get(entity: class_1309): Float {
        // Players keep blood in the food level, so the result is always a whole number.
        if (entity is class_1657) return entity.method_7344().method_7586().toFloat()
        val stored = (entity as BloodHolder).tvdGetBlood()
        val max = max(entity)
        // Stored values above the current capacity are read as full, which keeps blood valid after
        // the capacity shrinks.
        return if (stored < 0.0f) max else stored.coerceAtMost(max)
    }

    /** Fraction of capacity, clamped to 0..1. */
    fun fraction(entity: class_1309): Float = (get(entity) / max(entity)).coerceIn(0.0f, 1.0f)

    /** Sets blood, clamped to capacity, and refreshes the penalties. */
    fun set(entity: class_1309, blood: Float) {
        val value = blood.coerceIn(0.0f, max(entity))
        when (entity) {
            is class_1657 -> {
                val food = entity.method_7344()
                // The food level only holds whole numbers, so player blood is rounded here.
                food.method_7580(value.roundToInt())
                // Keeps saturation at or below the new food level.
                food.method_7581(food.method_7589().coerceAtMost(food.method_7586().toFloat()))
            }
            else -> (entity as BloodHolder).tvdSetBlood(value)
        }
        // Every change refreshes the modifiers immediately instead of waiting for the next tick.
        updatePenalties(entity)
    }

    /** Remove blood. Returns the amount actually removed (≤ [amount]). */
    fun drain(entity: class_1309, amount: Float): Float {
        val before = get(entity)
        set(entity, before - amount)
        // Measured after clamping, so draining past zero reports only what was actually there.
        return before - get(entity)
    }

    /** Kills the victim with exsanguination damage dealt by the killer. */
    fun exsanguinate(victim: class_1309, killer: class_1309) {
        val type = victim.method_37908().method_30349().method_30530(class_7924.field_42534).method_40290(EXSANGUINATION)
        // Float.MAX_VALUE damage is meant to be lethal whatever the victim's health.
        victim.method_5643(class_1282(type, killer), Float.MAX_VALUE)
    }

    /** Players only refresh penalties; mobs with blood refill while not held. */
    @JvmStatic
    fun tick(entity: class_1309) {
        if (entity is class_1657) {
            updatePenalties(entity)
            return
        }
        val stored = (entity as BloodHolder).tvdGetBlood()
        // A mob that was never set counts as full, so it has nothing to refill and is not
        // broadcast.
        if (stored < 0.0f) return
        if (isBloodless(entity)) return
        val max = max(entity)
        // Refill takes TICKS_TO_REFILL ticks from empty to full and pauses while the mob is held
        // by feeding.
        if (!BloodFeeding.isHeld(entity) && stored < max) {
            entity.tvdSetBlood((stored + max / TICKS_TO_REFILL).coerceAtMost(max))
        }
        updatePenalties(entity)
    }

    /** Convert missing blood into quantized slowness/weakness and broadcast mob level changes.
     *   Bloodless bodies are never penalized.
     */
    fun updatePenalties(entity: class_1309) {
        var penalty = 0.0f
        if (AFFECT_PLAYERS || entity !is class_1657) {
            if (!isBloodless(entity)) {
                // Normalizes missing blood past the grace band into 0..1. Full blood, or anything
                // within the grace band, gives 0.
                penalty = ((1.0f - fraction(entity) - PENALTY_GRACE) / (1.0f - PENALTY_GRACE)).coerceIn(0.0f, 1.0f)
                penalty = (penalty.toDouble() / PENALTY_STEP).roundToInt() * PENALTY_STEP
            }
        }
        val op = class_1322.class_1323.field_6331
        Modifiers.set(entity, class_5134.field_23719, SPEED_MODIFIER_ID, "Blood loss slowness", -penalty * MAX_SLOWNESS, op)
        Modifiers.set(entity, class_5134.field_23721, ATTACK_MODIFIER_ID, "Blood loss weakness", -penalty * MAX_WEAKNESS, op)
        // Only mobs broadcast their level; player blood already shows as the hunger bar.
        if (entity !is class_1657) broadcastLevel(entity)
    }

    /** Blood fraction as a percentage in 5% steps. */
    private fun percent(entity: class_1309): Int =
        ((fraction(entity) * 20.0f).roundToInt() * 5).coerceIn(0, 100)

    /** [percent] to everyone tracking a mob when it changes; server side only. */
    private fun broadcastLevel(entity: class_1309) {
        if (entity.method_37908().field_9236 || isBloodless(entity)) return
        val percent = percent(entity)
        // An entity with no entry is treated as last sent 100, so full mobs send nothing at first.
        if ((lastSent[entity] ?: 100) == percent) return
        lastSent[entity] = percent
        for (player in PlayerLookup.tracking(entity)) send(player, entity, percent)
    }

    /** Sends a mob's blood level to a single viewer. */
    fun sendLevel(viewer: class_3222, entity: class_1309) {
        // Skips mobs that were never set, because they have no level to show yet.
        if (isBloodless(entity) || (entity as BloodHolder).tvdGetBlood() < 0.0f) return
        send(viewer, entity, percent(entity))
    }

    private fun send(viewer: class_3222, entity: class_1309, percent: Int) =
        ServerPlayNetworking.send(viewer, LEVEL_PACKET, PacketByteBufs.create().also {
            it.method_10804(entity.method_5628())
            // The percentage is 0..100, so it fits in one byte.
            it.writeByte(percent)
        })
}
