package name.modid.item

import com.google.common.collect.ImmutableMultimap
import com.google.common.collect.Multimap
import name.modid.vampire.ModSounds
import net.minecraft.class_124
import net.minecraft.class_1297
import net.minecraft.class_1299
import net.minecraft.class_1304
import net.minecraft.class_1309
import net.minecraft.class_1320
import net.minecraft.class_1322
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2392
import net.minecraft.class_2398
import net.minecraft.class_2561
import net.minecraft.class_3218
import net.minecraft.class_5134

/**
 * A piece broken off a creature. It shatters on the first hit.
 *
 * Ribs take their damage from the victim's max health and record the
 * victim's name in the stack NBT under [FROM], shown in the tooltip.
 * Pieces with a [fixedDamage] carry that damage on the main hand.
 */
class BrokenOffItem(properties: class_1792.class_1793, private val fixedDamage: Double?) : class_1792(properties) {

    // Fixed-damage pieces use their own main-hand modifiers.
    override fun method_7844(slot: class_1304): Multimap<class_1320, class_1322> =
        when {
            // Only the main hand of a fixed-damage piece swaps modifiers; ribs keep their damage
            // as modifiers on the stack.
            slot != class_1304.field_6173 || fixedDamage == null -> super.method_7844(slot)
            else -> modifiers(fixedDamage)
        }

    override fun method_7873(stack: class_1799, target: class_1309, attacker: class_1309): Boolean {
        // Any hit breaks one piece, whatever its damage source.
        shatter(stack, target)
        return true
    }

    /**
     * Public so other code can break a piece against a target that is not a living hit.
     */
    fun shatter(stack: class_1799, target: class_1297) {
        val level = target.method_37908()
        // Ribs and fixed-damage pieces use different shatter sounds.
        ModSounds.play(target, if (fixedDamage == null) ModSounds.RIB_SHATTER else ModSounds.IRON_SHATTER,
            1.0f, 1.0f, 0.6)
        // Particles are spawned only on the server, which sends them to clients.
        if (level is class_3218) {
            // Item-break particles show a single copy of the stack, placed at 0.6 of the target's
            // height.
            level.method_14199(class_2392(class_2398.field_11218, stack.method_46651(1)),
                target.method_23317(), target.method_23323(0.6), target.method_23321(), 12, 0.2, 0.2, 0.2, 0.08)
        }
        // Shrinking after the particles keeps the copy's item valid even when this was the last
        // piece.
        stack.method_7934(1)
    }

    override fun method_7851(stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836) {
        // A missing or empty name shows no source line.
        stack.method_7969()?.method_10558(FROM)?.takeIf { it.isNotEmpty() }?.let {
            tooltip.add(class_2561.method_43469("item.tvd-vampires.rib.from", class_2561.class_2562.method_10877(it))
                .method_27692(class_124.field_1079))
        }
        tooltip.add(class_2561.method_43471("item.tvd-vampires.breaks_on_hit").method_27692(class_124.field_1080))
    }

    companion object {
        private const val FROM = "From"

        /** Main-hand attack damage [damage] and attack speed modifiers. */
        private fun modifiers(damage: Double): Multimap<class_1320, class_1322> {
            val builder = ImmutableMultimap.builder<class_1320, class_1322>()
            builder.put(class_5134.field_23721,
                class_1322(class_1792.field_8006, "Weapon modifier",
                    damage, class_1322.class_1323.field_6328))
            builder.put(class_5134.field_23723,
                class_1322(class_1792.field_8001, "Weapon modifier",
                    -2.6, class_1322.class_1323.field_6328))
            return builder.build()
        }

        /** One rib broken off [victim], its damage scaled to the victim's max health. */
        fun rib(victim: class_1309): class_1799 {
            // Wither victims drop a wither rib; every other victim drops a plain rib.
            val stack = class_1799(
                if (victim.method_5864() == class_1299.field_6076) ModItems.WITHER_RIB else ModItems.RIB)
            // A victim with 20 max health gives 2.0 + 20 * 0.3 = 8.0 damage.
            val damage = 2.0 + victim.method_6063() * 0.3
            for ((attribute, modifier) in modifiers(damage).entries()) {
                stack.method_7916(attribute, modifier, class_1304.field_6173)
            }
            // The name is stored as JSON text, so formatted names keep their formatting in the
            // tooltip.
            stack.method_7948().method_10582(FROM, class_2561.class_2562.method_10867(victim.method_5476()))
            return stack
        }
    }
}
