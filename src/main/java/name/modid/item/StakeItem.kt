package name.modid.item

import net.minecraft.class_124
import net.minecraft.class_1297
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1829
import net.minecraft.class_1834
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2561
import net.minecraft.class_5819

/**
 * A stake. Each stake carries a random seed in its NBT, stamped when it is
 * crafted or when it is first ticked in an inventory without one. Stacks
 * holding only the retired variant stamp still report a seed from it until
 * they are stamped.
 */
class StakeItem(properties: class_1792.class_1793) : class_1829(class_1834.field_8922, 2, -2.4f, properties) {

    /**
     * Stakes without a seed get one when first ticked on the server; stacks already holding a seed
     * are left alone.
     */
    override fun method_7888(stack: class_1799, level: class_1937, entity: class_1297, slot: Int, selected: Boolean) {
        super.method_7888(stack, level, entity, slot, selected)
        if (!level.field_9236 && stack.method_7969()?.method_10545(SEED) != true) giveSeed(stack, level.field_9229)
    }

    override fun method_7843(stack: class_1799, level: class_1937, player: class_1657) {
        super.method_7843(stack, level, player)
        // Crafting always re-rolls the seed, even on a stack that had one.
        if (!level.field_9236) giveSeed(stack, level.field_9229)
    }

    override fun method_7851(stack: class_1799, level: class_1937?, tooltip: MutableList<class_2561>, flag: class_1836) {
        tooltip.addAll(ModItems.wrappedTooltip("item.tvd-vampires.stake.tooltip", class_124.field_1080))
        tooltip.addAll(ModItems.wrappedTooltip("item.tvd-vampires.stake.tooltip2", class_124.field_1063))
    }

    companion object {
        /** NBT key of the stake's random seed. */
        const val SEED = "Seed"

        // Retired NBT key; still read by seed() and removed by giveSeed().
        private const val OLD_VARIANT = "Variant"

        /** The stake's seed, else the retired variant plus one, else 0. */
        @JvmStatic
        fun seed(stack: class_1799): Long {
            val tag = stack.method_7969() ?: return 0L
            // A new seed wins over the retired stamp when a stack has both.
            return when {
                tag.method_10545(SEED) -> tag.method_10537(SEED)
                // Adding one keeps a retired variant of 0 apart from the 0 that means no seed.
                tag.method_10545(OLD_VARIANT) -> tag.method_10550(OLD_VARIANT).toLong() + 1L
                else -> 0L
            }
        }

        /** Roll (or re-roll) a non-zero seed onto [stack]; also clears the retired stamp. */
        fun giveSeed(stack: class_1799, random: class_5819) {
            val tag = stack.method_7948()
            // A rolled 0 becomes 1, so a stamped stake never reports the no-seed value 0.
            tag.method_10544(SEED, random.method_43055().takeIf { it != 0L } ?: 1L)
            tag.method_10551(OLD_VARIANT)
        }

        /** A new stake with a fresh seed. */
        fun fresh(random: class_5819): class_1799 = class_1799(ModItems.STAKE).also { giveSeed(it, random) }
    }
}
