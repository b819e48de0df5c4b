package name.modid.vampire

import name.modid.item.DaylightRingItem
import name.modid.item.ModItems
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_3222

/** Compulsion orders about the daylight ring, worn in the offhand. */
object VampireRingCompulsion {
    fun wearsRing(vampire: class_3222): Boolean = DaylightRingItem.isWorn(vampire)

    /** Forbids the ring and moves it from the offhand into the inventory, or drops it. */
    fun takeOff(vampire: class_3222) {
        // Set before the early return, so the ban holds even when no ring is worn.
        Vampirism.data(vampire).ringForbidden = true
        if (!wearsRing(vampire)) return
        val ring = vampire.method_6079()
        vampire.method_6122(class_1268.field_5810, class_1799.field_8037)
        // If the inventory will not take the ring, it is dropped rather than lost.
        if (!vampire.method_31548().method_7394(ring)) vampire.method_7328(ring, false)
    }

    /** Allows the ring again and swaps one from the inventory into the offhand. */
    fun putOn(vampire: class_3222) {
        Vampirism.data(vampire).ringForbidden = false
        if (wearsRing(vampire)) return
        val inv = vampire.method_31548().field_7547
        val slot = inv.indexOfFirst { it.method_31574(ModItems.DAYLIGHT_RING) }.takeIf { it >= 0 } ?: return
        val ring = inv[slot]
        // This is a swap: whatever was in the offhand takes the ring's slot.
        inv[slot] = vampire.method_6079()
        vampire.method_6122(class_1268.field_5810, ring)
    }
}
