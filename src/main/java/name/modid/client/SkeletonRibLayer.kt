/*
 * Adds a layer to skeleton renderers that, once per render call, redraws one part of the parent
 * model with the MISSING_RIB texture as a cutout decal.
 */
package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1547
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_606

/**
 * Draws the missing-rib texture over the body of skeletons listed in [VampireActions.ribless],
 * unless they are invisible.
 */
@Environment(EnvType.CLIENT)
internal class SkeletonRibLayer<T : class_1547>(parent: class_3883<T, class_606<T>>) :
    class_3887<T, class_606<T>>(parent) {
    override fun method_4199(
        poseStack: class_4587,
        buffer: class_4597,
        light: Int,
        skeleton: T,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTick: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float
    ) {
        // The check runs on every render call, so a skeleton added to or removed from the set
        // changes on its next drawn frame. The method_5767 test skips the decal when that flag is
        // set.
        if (skeleton.method_5628() in VampireActions.ribless && !skeleton.method_5767()) {
            // Reuses the pose stack, buffer source and light passed in, so the decal sits on the
            // same geometry as the part it covers.
            method_17165().field_3391.method_22698(
                poseStack,
                buffer.getBuffer(TvdRenderTypes.cutoutDecal(MISSING_RIB)),
                light,
                class_4608.field_21444
            )
        }
    }
}
