package name.modid.client

import name.modid.vampire.VampireData
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1921
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_591
import net.minecraft.class_630
import net.minecraft.class_742

/**
 * Vampire eyes on the player's head. Eye parts covered by the skin's hat layer are drawn on the
 * enlarged hat surface, the rest on the head itself.
 *
 * Two rendering paths:
 *  - New style: a vein decal, a self-lit core and glow passes into the corona target
 *    (falling back to the classic halo when the corona is unavailable).
 *  - Classic: the self-lit core texture plus emissive halo shells.
 * Rush brightens the cores in both paths.
 */
@Environment(EnvType.CLIENT)
class VampireEyesLayer(parent: class_3883<class_742, class_591<class_742>>) :
    class_3887<class_742, class_591<class_742>>(parent) {

    override fun method_4199(
        poseStack: class_4587,
        buffer: class_4597,
        packedLight: Int,
        player: class_742,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTick: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float,
    ) {
        // Invisible players get no eyes at all, not even for the gazer.
        if (player.method_5767()) return
        val gazer = ClientVampire.gazerId == player.method_5628()
        // Players without eyes only show the default eyes while they are the gazer.
        val mask = ClientVampire.eyeMaskOf(player)?.takeIf { it != 0L } ?: if (gazer) VampireData.DEFAULT_EYES else return
        // This layer moves and rescales this head part in place, so the loop below must restore it
        // before returning.
        val head = method_17165().field_3398

        val rush = VampireSpeedEffects.strength(player)
        val newStyle = ClientVampire.eyeStyleOf(player) == 1
        val hat = SkinHat.covered(player)
        val pivotY = head.field_3656
        // Uncovered parts render on the head surface, parts under the hat layer on the hat surface.
        for ((part, factor) in arrayOf(mask and hat.inv() to 1f, mask and hat to HAT_SURFACE)) {
            // A mask split that leaves one surface empty skips that surface's draw and its
            // rescale.
            if (part == 0L) continue
            // Scales are absolute, not cumulative: the hat pass sets 1.125 from the original pivot
            // rather than multiplying the head pass's scale.
            scale(head, pivotY, factor)
            if (newStyle) renderNew(poseStack, buffer, packedLight, player, head, part, gazer, rush)
            else renderClassic(poseStack, buffer, head, part, gazer, rush)
        }
        // Restores the head to unit scale at the original pivot so later layers and the model
        // itself draw at normal size.
        scale(head, pivotY, 1f)
    }

    private fun renderNew(
        poseStack: class_4587,
        buffer: class_4597,
        packedLight: Int,
        player: class_742,
        head: class_630,
        mask: Long,
        gazer: Boolean,
        rush: Float,
    ) {
        // Vein decal first, the self-lit core on top of it.
        val set = EyeTextures.newStyle(mask)
        head.method_22698(
            poseStack,
            buffer.getBuffer(TvdRenderTypes.decal(set.veins)),
            packedLight,
            class_4608.field_21444,
        )
        val cores = TvdRenderTypes.eyes(set.core)
        val consumer = buffer.getBuffer(cores)
        head.method_22699(poseStack, consumer, 0xF000F0, class_4608.field_21444, BRIGHTNESS, BRIGHTNESS, BRIGHTNESS, 1f)
        // Rush adds a second core pass tinted by its strength.
        if (rush > 0.01f) {
            head.method_22699(
                poseStack,
                consumer,
                0xF000F0,
                class_4608.field_21444,
                rush * RUSH_BOOST,
                rush * RUSH_BOOST,
                rush * RUSH_BOOST,
                1f,
            )
        }
        // A blurred player keeps the veins and cores but never gets a corona or a fallback halo.
        if (VampireBlur.hidesName(player)) return
        val glow = VampireGlow.consumer(buffer, cores)
        if (glow != null) {
            // One glow pass at rest; the gaze adds three more and rush up to two.
            val passes = (if (gazer) 4 else 1) + (rush * 2f).toInt()
            repeat(passes) {
                head.method_22699(poseStack, glow, 0xF000F0, class_4608.field_21444, BRIGHTNESS, BRIGHTNESS, BRIGHTNESS, 1f)
            }
        } else {
            // Reached when the glow target is not ready this frame, so the corona is swapped for
            // the classic shells.
            renderClassicHalo(poseStack, buffer, head, mask, gazer, rush)
        }
    }

    private fun renderClassic(
        poseStack: class_4587,
        buffer: class_4597,
        head: class_630,
        mask: Long,
        gazer: Boolean,
        rush: Float,
    ) {
        val set = EyeTextures.forMask(mask)
        val consumer = buffer.getBuffer(TvdRenderTypes.eyes(set.core))
        // Classic cores use the model's untinted colour, unlike the 0.92 tint of the new style.
        head.method_22698(poseStack, consumer, 0xF000F0, class_4608.field_21444)
        // Rush adds a second core pass tinted by its strength.
        if (rush > 0.01f) {
            head.method_22699(
                poseStack,
                consumer,
                0xF000F0,
                class_4608.field_21444,
                rush * RUSH_BOOST,
                rush * RUSH_BOOST,
                rush * RUSH_BOOST,
                1f,
            )
        }
        renderClassicHalo(poseStack, buffer, head, mask, gazer, rush)
    }

    /**
     * Emissive halo shells drawn around the head at increasing scales: one at rest, two while
     * rushing, three for the gazer. The head's current scale is restored afterwards.
     */
    private fun renderClassicHalo(
        poseStack: class_4587,
        buffer: class_4597,
        head: class_630,
        mask: Long,
        gazer: Boolean,
        rush: Float,
    ) {
        val set = EyeTextures.forMask(mask)
        // Reads the scale the caller set, 1 on the head surface or 1.125 on the hat, so the shells
        // grow on top of that surface.
        val factor = head.field_37939
        // Recover the unscaled pivot so the shells scale around the same centre as the head.
        val pivotY = head.field_3656 - HEAD_CENTRE * (factor - 1f)
        val shells = when {
            gazer -> floatArrayOf(1.07f, 1.12f, 1.18f)
            // Rush must exceed 0.3 here, a higher bar than the 0.01 that triggers the core boost.
            rush > 0.3f -> floatArrayOf(1.07f, 1.12f)
            else -> floatArrayOf(1.07f)
        }
        for (shell in shells) {
            scale(head, pivotY, shell * factor)
            head.method_22698(
                poseStack,
                buffer.getBuffer(class_1921.method_23026(set.glow)),
                0xF000F0,
                class_4608.field_21444,
            )
        }
        // Returns the head to the surface scale it had on entry so the caller's restore stays
        // consistent.
        scale(head, pivotY, factor)
    }

    private fun scale(head: class_630, pivotY: Float, factor: Float) {
        head.field_37938 = factor
        head.field_37939 = factor
        head.field_37940 = factor
        // Shifts the pivot by 4 per unit of extra scale; at 1.125 it moves 0.5 from the unscaled
        // pivot.
        head.field_3656 = pivotY + HEAD_CENTRE * (factor - 1f)
    }

    companion object {
        // Pivot offset that keeps the scaled head centred.
        private const val HEAD_CENTRE = 4f

        // Scale of the hat surface relative to the head.
        private const val HAT_SURFACE = 1.125f

        // Tint of the self-lit core.
        private const val BRIGHTNESS = 0.92f

        // Tint of the rush pass per unit of rush strength.
        private const val RUSH_BOOST = 0.85f
    }
}
