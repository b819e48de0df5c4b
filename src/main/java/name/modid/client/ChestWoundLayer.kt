/*
 * Draws a coloured chest wound on a living entity when VampireActions reports a wound colour for
 * its id. The model type picks the body parts and the blood and hole texture pair. Any other model
 * type, or an invisible entity, gets nothing. The tinted blood decal is drawn over every visible
 * part first, then the untinted hole cutout is drawn over the same parts.
 */
package name.modid.client

import name.modid.TvdVampires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1309
import net.minecraft.class_2960
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_562
import net.minecraft.class_572
import net.minecraft.class_575
import net.minecraft.class_583
import net.minecraft.class_591
import net.minecraft.class_620
import net.minecraft.class_630

/**
 * Draws a bloody chest wound over the body parts of supported models, tinted
 * with the wound's colour, then punches the hole over it.
 */
@Environment(EnvType.CLIENT)
class ChestWoundLayer<T : class_1309, M : class_583<T>>(parent: class_3883<T, M>) :
    class_3887<T, M>(parent) {

    override fun method_4199(
        poseStack: class_4587,
        buffer: class_4597,
        light: Int,
        entity: T,
        limbSwing: Float,
        limbSwingAmount: Float,
        partialTick: Float,
        ageInTicks: Float,
        netHeadYaw: Float,
        headPitch: Float,
    ) {
        if (entity.method_5767()) return
        // The looked-up value is a packed RGB colour; null means there is no wound, and nothing is
        // drawn.
        val colour = VampireActions.wound(entity.method_5628()) ?: return
        // Pick the body parts and the texture pair for this model type;
        // any other model gets no wound drawn.
        val parts: List<class_630>
        val kind: Pair<class_2960, class_2960>
        val model = method_17165()
        // The first matching branch wins, so a more specific model type must be tested before a
        // type it extends.
        if (model is class_591<*>) {
            // Two parts, so the wound also covers the extra layer over the body.
            parts = listOf(model.field_3391, model.field_3483)
            kind = HUMANOID
        } else if (model is class_572<*>) {
            parts = listOf(model.field_3391)
            kind = HUMANOID
        } else if (model is class_620<*>) {
            // These models are looked up by the child part named "body".
            parts = listOf(model.method_32008().method_32086("body"))
            kind = ROBED
        } else if (model is class_575<*>) {
            parts = listOf(model.method_32008().method_32086("body"))
            kind = ROBED
        } else if (model is class_562<*>) {
            parts = listOf(model.method_32008().method_32086("body"))
            kind = CREEPER
        } else return

        val bloodTexture = kind.first
        val holeTexture = kind.second

        // Compared by reference against the shared pair, so only the creeper branch gets the 0.6
        // shade; for example, 0xFF0000 gives a red of 0.6 there and 1.0 elsewhere.
        val shade = if (kind === CREEPER) 0.6f else 1f
        val r = ((colour shr 16) and 0xFF) / 255f * shade
        val g = ((colour shr 8) and 0xFF) / 255f * shade
        val b = (colour and 0xFF) / 255f * shade

        val blood = buffer.getBuffer(TvdRenderTypes.decal(bloodTexture))
        for (part in parts) {
            // Hidden parts are skipped in both passes, so the wound never shows where the body
            // itself is not drawn.
            if (part.field_3665) {
                part.method_22699(poseStack, blood, light, class_4608.field_21444, r, g, b, 1f)
            }
        }
        // Then the hole itself, drawn untinted with a cutout decal.
        val hole = buffer.getBuffer(TvdRenderTypes.cutoutDecal(holeTexture))
        // Drawn after the blood pass, so the hole always lies over the blood on the same parts.
        for (part in parts) {
            if (part.field_3665) {
                part.method_22698(poseStack, hole, light, class_4608.field_21444)
            }
        }
    }

    @Environment(EnvType.CLIENT)
    companion object {
        private val HUMANOID: Pair<class_2960, class_2960> =
            TvdVampires.id("textures/entity/chest_wound_humanoid.png") to
                TvdVampires.id("textures/entity/chest_wound_humanoid_hole.png")
        private val ROBED: Pair<class_2960, class_2960> =
            TvdVampires.id("textures/entity/chest_wound_villager.png") to
                TvdVampires.id("textures/entity/chest_wound_villager_hole.png")
        private val CREEPER: Pair<class_2960, class_2960> =
            TvdVampires.id("textures/entity/chest_wound_creeper.png") to
                TvdVampires.id("textures/entity/chest_wound_creeper_hole.png")
    }
}
