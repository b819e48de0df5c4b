/*
 * Holds one player's vampire traits and moves them three ways: copyFrom mirrors another instance
 * in place, save and load go through a string-keyed container, and write and read go through a
 * packet buffer one value at a time. Load and read both clamp incoming values, so out-of-range
 * input ends at the nearest bound instead of being rejected. The key strings in save must match
 * those in load, and read must consume values in the same order and count that write emits them.
 */
package name.modid.vampire

import net.minecraft.class_2487
import net.minecraft.class_2540

/**
 * The vampire's customizable traits. Each trait is a percentage from 0 to 100.
 */
class VampireSettings {

    /** Each trait from 0 to 100. Defaults are the maximum. */
    var jumpBoost = 100

    var damageLimit = 100

    var miningBoost = 100

    /** Per-stage values, each from 0 to 100. */
    val stages = DEFAULT_STAGES.copyOf()
    var stealth = false

    /** Hearing range; never negative. */
    var hearingRange = 0

    /**
     * Holds one of the HUD_ constants; load and read clamp it to HUD_OFF..HUD_RIGHT, so a stored 5
     * becomes HUD_RIGHT and -1 becomes HUD_OFF.
     */
    var hudSide = HUD_RIGHT
    /**
     * Clamped on load and read to SOUNDS_NEW..SOUNDS_CLASSIC; ringHand below is likewise clamped
     * to RING_RIGHT..RING_LEFT.
     */
    var soundStyle = SOUNDS_NEW
    var ringHand = RING_RIGHT

    /** Heart overlay opacity, 0–100. */
    var heartOpacity = 100

    var heartbeatVolume = 100

    /** Trail length, 0–100. */
    var trailLength = 100

    var notificationsOverChat = true

    /** Copies every value from [other]. */
    fun copyFrom(other: VampireSettings) {
        jumpBoost = other.jumpBoost
        damageLimit = other.damageLimit
        miningBoost = other.miningBoost
        // Copies into the existing array instead of reassigning, because stages is a val; code
        // holding a reference to this array sees the new values.
        other.stages.copyInto(stages)
        stealth = other.stealth
        hearingRange = other.hearingRange
        hudSide = other.hudSide
        soundStyle = other.soundStyle
        ringHand = other.ringHand
        heartOpacity = other.heartOpacity
        heartbeatVolume = other.heartbeatVolume
        trailLength = other.trailLength
        notificationsOverChat = other.notificationsOverChat
    }

    /** Serializes every trait for persistence. */
    fun save(): class_2487 = class_2487().apply {
        method_10569("Jump", jumpBoost)
        method_10569("Damage", damageLimit)
        method_10569("Mining", miningBoost)
        // All stages go under one key as a single array; load accepts an array of any length.
        method_10539("Stages", stages)
        method_10556("Stealth", stealth)
        method_10569("Hearing", hearingRange)
        method_10569("Hud", hudSide)
        method_10569("Sounds", soundStyle)
        method_10569("Ring", ringHand)
        method_10569("HeartOpacity", heartOpacity)
        method_10569("HeartbeatVolume", heartbeatVolume)
        method_10569("Trail", trailLength)
        method_10556("NotifyOverChat", notificationsOverChat)
    }

    /** Restores values saved by [save], clamping each to its valid range. */
    fun load(tag: class_2487) {
        // A missing key reads as its default, the maximum.
        jumpBoost = (if (tag.method_10545("Jump")) tag.method_10550("Jump") else 100).coerceIn(0, 100)
        damageLimit = (if (tag.method_10545("Damage")) tag.method_10550("Damage") else 100).coerceIn(0, 100)
        miningBoost = (if (tag.method_10545("Mining")) tag.method_10550("Mining") else 100).coerceIn(0, 100)
        val saved = tag.method_10561("Stages")
        for (i in stages.indices) {
            // Entries beyond the saved array fall back per index to DEFAULT_STAGES, and extra
            // entries are ignored: a saved [10, 20] yields [10, 20, 50, 75, 100].
            stages[i] = (if (i in saved.indices) saved[i] else DEFAULT_STAGES[i]).coerceIn(0, 100)
        }
        stealth = tag.method_10577("Stealth")
        // Only the lower bound is enforced on this path, while read caps hearing at 1000.
        hearingRange = tag.method_10550("Hearing").coerceAtLeast(0)
        hudSide = (if (tag.method_10545("Hud")) tag.method_10550("Hud") else HUD_RIGHT).coerceIn(HUD_OFF, HUD_RIGHT)
        soundStyle = tag.method_10550("Sounds").coerceIn(SOUNDS_NEW, SOUNDS_CLASSIC)
        ringHand = tag.method_10550("Ring").coerceIn(RING_RIGHT, RING_LEFT)
        // These keys default to full intensity and enabled when absent.
        heartOpacity = if (tag.method_10545("HeartOpacity")) tag.method_10550("HeartOpacity").coerceIn(0, 100) else 100
        heartbeatVolume = if (tag.method_10545("HeartbeatVolume")) tag.method_10550("HeartbeatVolume").coerceIn(0, 100) else 100
        trailLength = if (tag.method_10545("Trail")) tag.method_10550("Trail").coerceIn(0, 100) else 100
        // True when the key is absent, otherwise the stored flag, so an explicit false survives a
        // reload.
        notificationsOverChat = !tag.method_10545("NotifyOverChat") || tag.method_10577("NotifyOverChat")
    }

    /** Writes the settings for a sync packet. */
    fun write(buf: class_2540) {
        // This order is the wire format: read consumes values in this exact sequence, so any field
        // that is added, removed or reordered must change there too.
        buf.method_10804(jumpBoost)
        buf.method_10804(damageLimit)
        buf.method_10804(miningBoost)
        // Writes one value per stage with no length prefix; read relies on its own stages array
        // having the same length, five from DEFAULT_STAGES.
        for (stage in stages) buf.method_10804(stage)
        buf.writeBoolean(stealth)
        buf.method_10804(hearingRange)
        buf.method_10804(hudSide)
        buf.method_10804(soundStyle)
        buf.method_10804(ringHand)
        buf.method_10804(heartOpacity)
        buf.method_10804(heartbeatVolume)
        buf.method_10804(trailLength)
        buf.writeBoolean(notificationsOverChat)
    }

    /** Reads and applies the settings from a sync packet. */
    fun read(buf: class_2540) {
        // Each value is clamped as it is read, so a sender's jump of 250 becomes 100 instead of
        // failing.
        jumpBoost = buf.method_10816().coerceIn(0, 100)
        damageLimit = buf.method_10816().coerceIn(0, 100)
        miningBoost = buf.method_10816().coerceIn(0, 100)
        for (i in stages.indices) stages[i] = buf.method_10816().coerceIn(0, 100)
        stealth = buf.readBoolean()
        hearingRange = buf.method_10816().coerceIn(0, 1000)
        hudSide = buf.method_10816().coerceIn(HUD_OFF, HUD_RIGHT)
        soundStyle = buf.method_10816().coerceIn(SOUNDS_NEW, SOUNDS_CLASSIC)
        ringHand = buf.method_10816().coerceIn(RING_RIGHT, RING_LEFT)
        heartOpacity = buf.method_10816().coerceIn(0, 100)
        heartbeatVolume = buf.method_10816().coerceIn(0, 100)
        trailLength = buf.method_10816().coerceIn(0, 100)
        notificationsOverChat = buf.readBoolean()
    }

    companion object {
        /**
         * Starting values for the five stages; each instance takes its own copy through copyOf, so
         * editing one instance's stages leaves these untouched.
         */
        val DEFAULT_STAGES = intArrayOf(0, 25, 50, 75, 100)

        /**
         * The HUD, sound and ring constants form contiguous ranges that load and read use as clamp
         * bounds, so a new option has to sit at an end of its range to be accepted.
         */
        const val HUD_OFF = 0
        const val HUD_LEFT = 1
        const val HUD_RIGHT = 2
        const val SOUNDS_NEW = 0
        const val SOUNDS_CLASSIC = 1
        const val RING_RIGHT = 0
        const val RING_LEFT = 1

        /** Age in days from which the settings screen offers stealth. */
        const val STEALTH_AGE = 50
    }
}
