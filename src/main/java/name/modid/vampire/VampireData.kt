package name.modid.vampire

import java.util.UUID
import net.minecraft.class_2487

/**
 * One player's vampire state. The server copy is saved in the player's NBT and copied on respawn;
 * the client copy of every player holds what the player data packet synced.
 */
class VampireData {
    var isVampire = false

    /** 1..25 for a vampire, 0 for anyone else. */
    var level = 0

    /** Day the player was turned, Long.MIN_VALUE when unknown. */
    var turnedAtDay = Long.MIN_VALUE

    /** Age in whole days, -1 until [VampireAge.update] derives it. */
    var ageDays = -1

    /** Day [ageDays] was last advanced, Long.MIN_VALUE when unknown. */
    var lastAgeDay = Long.MIN_VALUE

    /** The age the server last synced; the client reads this instead of deriving it. */
    var clientAgeDays = 0

    /** Server tick at which the stake kills, 0 when not staked. */
    var stakedDeadline = 0
    var stakedBy: UUID? = null
    var stakedFromBehind = false
    var selfStaked = false

    /** Above 0 while turning, after drinking a blood bottle. */
    var transition = 0
    var sireUuid: UUID? = null

    /** Set while a compulsion forbids wearing the daylight ring. */
    var ringForbidden = false

    /** State bits computed by the server each tick and synced to everyone who sees the player. */
    var state = 0
    val settings = VampireSettings()

    /** Speed stage 1..5; the stage's share of the speed bonus is `settings.stages[speedStage - 1]`. */
    var speedStage = 1

    /** What was last synced, so the server sends only changes; never saved or copied. */
    internal var sentPublic: Long? = null
    internal var sentPrivate: List<Any>? = null

    /** Whether any of [bits] is set in [state]. */
    fun has(bits: Int): Boolean = state and bits != 0

    /**
     * Copies [other] onto a respawned player. After a death the stake, the state and the ring
     * order are gone; a transition is kept for [VampireTurning.completeOnRespawn].
     */
    fun copyFrom(other: VampireData, alive: Boolean) {
        // Copying through save and load carries only saved fields. sentPublic and sentPrivate stay
        // null, which forces a full resync.
        load(other.save())
        // Alive is true when the player returns from the End rather than after a death. Only then
        // do the stake, ring order and state carry over.
        if (alive) {
            stakedDeadline = other.stakedDeadline
            stakedBy = other.stakedBy
            stakedFromBehind = other.stakedFromBehind
            selfStaked = other.selfStaked
            ringForbidden = other.ringForbidden
            state = other.state
        }
    }

    /**
     * The stake, ring order, state and clientAgeDays are never written, so none of them survive a
     * reload.
     */
    fun save(): class_2487 = class_2487().apply {
        method_10556("Vampire", isVampire)
        method_10569("Level", level)
        method_10544("TurnedAt", turnedAtDay)
        method_10569("Age", ageDays)
        method_10544("LastAgeDay", lastAgeDay)
        method_10569("Transition", transition)
        sireUuid?.let { method_25927("Sire", it) }
        method_10566("Settings", settings.save())
        method_10569("SpeedStage", speedStage)
    }

    fun load(tag: class_2487) {
        isVampire = tag.method_10577("Vampire")
        // Clamped so an edited tag cannot set a level outside 0..25.
        level = tag.method_10550("Level").coerceIn(0, 25)
        // Absent keys restore the unknown markers rather than 0, since 0 is a real day.
        turnedAtDay = if (tag.method_10545("TurnedAt")) tag.method_10537("TurnedAt") else Long.MIN_VALUE
        ageDays = if (tag.method_10545("Age")) tag.method_10550("Age") else -1
        lastAgeDay = if (tag.method_10545("LastAgeDay")) tag.method_10537("LastAgeDay") else Long.MIN_VALUE
        transition = tag.method_10550("Transition")
        sireUuid = if (tag.method_25928("Sire")) tag.method_25926("Sire") else null
        // A missing tag reads as an empty compound, so settings always load from something.
        settings.load(tag.method_10562("Settings"))
        // A missing key reads as 0, which clamps to stage 1.
        speedStage = tag.method_10550("SpeedStage").coerceIn(1, 5)
    }

    /** Implemented on every player by the player mixin. */
    interface Holder {
        fun tvdVampireData(): VampireData
    }

    companion object {
        /** The 8x8 eye mask (bit y * 8 + x) shown when a player has no eyes of its own: two eyes. */
        const val DEFAULT_EYES = 0x0000_0066_0000_0000L
    }
}
