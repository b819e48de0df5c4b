package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1799
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_811

/** Draws a caught arrow in the space the caller has set up on the hand. */
@Environment(EnvType.CLIENT)
object HeldArrowRenderer {
    fun render(arrow: class_1799, poseStack: class_4587, buffer: class_4597, light: Int) {
        val mc = class_310.method_1551()
        // Position and size come wholly from the caller's pose stack. The trailing 0 is the seed
        // passed for the item model.
        mc.method_1480().method_23178(arrow, class_811.field_4319, light, class_4608.field_21444, poseStack, buffer, mc.field_1687, 0)
    }
}
