package name.modid.item

import net.minecraft.class_1657
import net.minecraft.class_1792

/** The daylight ring: worn in the offhand, it keeps the sun off a vampire. */
class DaylightRingItem(properties: class_1792.class_1793) : class_1792(properties) {
    companion object {
        /**
         * Compares against the registered ring item, so only a ring held in the offhand counts.
         * Any other slot does not protect.
         */
        @JvmStatic
        fun isWorn(player: class_1657): Boolean = player.method_6079().method_31574(ModItems.DAYLIGHT_RING)
    }
}
