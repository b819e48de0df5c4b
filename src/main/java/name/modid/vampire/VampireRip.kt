package name.modid.vampire

import name.modid.item.ModItems
import net.minecraft.class_1299
import net.minecraft.class_1309
import net.minecraft.class_1792

/** Tearing out hearts is outside this build; only the trophy and the heartless mark remain. */
object VampireRip {
    /** Command tag of a body whose heart was torn out. */
    const val TAG_HEARTLESS = "tvd.heartless"

    /**
     * Only the command tag counts, so removing it makes the body no longer heartless.
     */
    @JvmStatic
    fun isHeartless(entity: class_1309): Boolean = entity.method_5752().contains(TAG_HEARTLESS)

    /** The heart torn out of a [type] body: a heart for every kind. */
    fun heartItem(type: class_1299<*>, victim: class_1309?): class_1792 = ModItems.HEART
}
