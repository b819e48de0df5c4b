package name.modid.client

import name.modid.vampire.VampireData
import name.modid.vampire.VampireSettings
import name.modid.vampire.Vampirism
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_310

/**
 * What the client knows of its own vampire: level, age, settings and speed stage, all synced by
 * the server's player data packet, plus the gazer holding the local player in a compulsion.
 */
@Environment(EnvType.CLIENT)
object ClientVampire {
    /** Vampire level, 1..25; 0 while not a vampire. */
    var level = 0

    /** Age in whole days since turning. */
    var ageDays = 0

    /** The live settings; the settings screen edits a copy and writes it back here. */
    val settings = VampireSettings()

    /** Index of the chosen speed stage into [VampireSettings.stages], 0..4 (shown as 1..5). */
    var speedStage = 0

    /** Entity id of the vampire holding the local player's gaze, or -1. */
    var gazerId = -1

    /** State bit of a player holding a caught arrow (arrow catching is not built here). */
    private const val HOLDING_ARROW = 128

    /**
     * Built on first use rather than when the object loads.
     */
    private val ARROW by lazy { class_1799(class_1802.field_8107) }

    /**
     * False while there is no local player, such as outside a world.
     */
    fun localIsVampire(): Boolean = class_310.method_1551().field_1724?.let { Vampirism.isVampire(it) } ?: false

    /**
     * The 8x8 eye mask (bits row-major over the face front) a player shows, or null for none.
     * Without custom eyes a vampire bares the default eyes while thirsty or desiccated.
     */
    fun eyeMaskOf(player: class_1657): Long? =
        if (Vampirism.isVampire(player) && Vampirism.hasState(player, 3)) VampireData.DEFAULT_EYES else null

    /** Eye style: 1 the new self-lit style with veins and corona, 0 the classic glow. */
    fun eyeStyleOf(player: class_1657): Int = 1

    /** The arrow a vampire holds after catching it, or an empty stack. */
    fun heldArrow(player: class_1657): class_1799 =
        if (Vampirism.hasState(player, HOLDING_ARROW)) ARROW else class_1799.field_8037

    /** Copies [settings] into the local player's own data, so client-side reads follow at once. */
    fun pushToPlayer() {
        val player = class_310.method_1551().field_1724 ?: return
        // The player's data keeps its own settings object. Later edits to [settings] reach it only
        // through another push.
        Vampirism.data(player).settings.copyFrom(settings)
    }

    /**
     * Run on disconnect, so the next world starts as a non-vampire with no gazer.
     */
    fun clear() {
        level = 0
        ageDays = 0
        speedStage = 0
        gazerId = -1
        // Resets in place to a fresh VampireSettings, keeping the same object that other readers
        // hold.
        settings.copyFrom(VampireSettings())
    }
}
