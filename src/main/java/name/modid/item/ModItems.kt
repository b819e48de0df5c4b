/*
 * Registers the mod's items as the object is first initialised and collects them, in declaration
 * order, in one list. Each item val calls the private register, which puts the item in the item
 * registry under the mod's id and appends it to that list. The public register() touches STAKE and
 * the list, so calling it first makes every item val register before the creative tab is built.
 * The tab's entries are that list, in the same order. wrappedTooltip separately turns a
 * translation into tooltip lines.
 */
package name.modid.item

import name.modid.TvdVampires
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_4174
import net.minecraft.class_7923

/** The mod's items, registered with their own creative tab. */
object ModItems {
    /** Tooltip line length, in characters. */
    private const val WRAP = 40

    /**
     * Must stay above the item vals: Kotlin initialises properties in textual order, so if it came
     * later, the first register call would add to a null list and fail.
     */
    private val all = mutableListOf<class_1792>()

    val STAKE = register("stake", StakeItem(class_1792.class_1793()))
    val RIB = register("rib", BrokenOffItem(class_1792.class_1793().method_7889(16), null))
    val WITHER_RIB = register("wither_rib", BrokenOffItem(class_1792.class_1793().method_7889(16), null))
    val IRON_CHUNK = register("iron_chunk", BrokenOffItem(class_1792.class_1793().method_7889(16), 6.0))
    val HEART = register("heart", HeartItem(class_1792.class_1793().method_19265(
        class_4174.class_4175().method_19238(8).method_19237(0.8f).method_19236().method_19242())))
    val BLOOD_BOTTLE = register("blood_bottle", BloodBottleItem(class_1792.class_1793().method_7889(16)))
    val DAYLIGHT_RING = register("daylight_ring", DaylightRingItem(class_1792.class_1793().method_7889(1)))

    /**
     * Returns the item as its own type T, so each val keeps its concrete class.
     */
    private fun <T : class_1792> register(path: String, item: T): T =
        class_2378.method_10230(class_7923.field_41178, TvdVampires.id(path), item).also { all.add(it) }

    /** Registers the items (on first use of this object) and the creative tab holding them. */
    fun register() {
        // The entries lambda reads the list whenever the tab is filled, so any item registered
        // through register appears there.
        class_2378.method_10230(class_7923.field_44687, TvdVampires.id("vampires"), FabricItemGroup.builder()
            .method_47320 { class_1799(STAKE) }
            .method_47321(class_2561.method_43471("itemGroup.tvd-vampires"))
            .method_47317 { _, entries -> all.forEach(entries::method_45421) }
            .method_47324())
    }

    /**
     * The translation of [key] as tooltip lines in [formats]: split at line breaks, then wrapped
     * at [WRAP] characters between words.
     */
    fun wrappedTooltip(key: String, vararg formats: class_124): List<class_2561> =
        class_2561.method_43471(key).string.split('\n').flatMap { paragraph ->
            val lines = mutableListOf(StringBuilder())
            for (word in paragraph.split(' ')) {
                // A word goes on a new line only if the current line already has text and would
                // pass WRAP. For example, 36 characters plus a space plus "blood" makes 42, which
                // is over 40, so "blood" starts a line. A word longer than 40 characters stays
                // whole on its own line.
                if (lines.last().isNotEmpty() && lines.last().length + 1 + word.length > WRAP) lines.add(StringBuilder())
                if (lines.last().isNotEmpty()) lines.last().append(' ')
                lines.last().append(word)
            }
            // Each paragraph gives at least one line, so a blank line in the translation stays as
            // an empty tooltip line.
            lines
        }.map { class_2561.method_43470(it.toString()).method_27695(*formats) }
}
