package name.modid.client

import java.util.UUID

import name.modid.item.ModItems
import name.modid.vampire.Blood
import name.modid.vampire.Vampirism

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1306
import net.minecraft.class_1799
import net.minecraft.class_1921
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3883
import net.minecraft.class_3887
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_591
import net.minecraft.class_630
import net.minecraft.class_742
import net.minecraft.class_7833
import net.minecraft.class_811

import kotlin.math.cos
import kotlin.math.sin

@Environment(EnvType.CLIENT)
class VampireStateLayer(parent: class_3883<class_742, class_591<class_742>>) :
        class_3887<class_742, class_591<class_742>>(parent) {

    override fun method_4199(
        poseStack: class_4587, buffer: class_4597, light: Int,
        player: class_742, limbSwing: Float, limbSwingAmount: Float,
        partialTick: Float, ageInTicks: Float, netHeadYaw: Float, headPitch: Float
    ) {
        // Invisible players get no overlays at all, including the stains, the stake, the arrow and
        // the afterimages.
        if (player.method_5767()) return
        val data = Vampirism.data(player)
        val model = this.method_17165()

        // Veins over the head.
        if (data.has(1)) {
            model.field_3398.method_22698(
                poseStack, buffer.getBuffer(TvdRenderTypes.decal(VEINS)), light, class_4608.field_21444
            )
        }

        // mainArm and offArm are always opposite parts, so the palm stain and the wrist bite never
        // land on the same arm.
        val mainArm = if (player.method_6068() == class_1306.field_6183) model.field_3401 else model.field_27433
        val offArm  = if (player.method_6068() == class_1306.field_6183) model.field_27433 else model.field_3401

        // Blood on the palm of the main hand.
        renderStain(poseStack, buffer, light, mainArm,
            BLOODY_HAND, VampireActions.handBlood(player.method_5628()),
            VampireActions.handColour(player.method_5628()))

        // Bite mark on the off-hand wrist, always the same red.
        renderStain(poseStack, buffer, light, offArm,
            BITTEN_WRIST, VampireActions.wristBlood(player.method_5628()),
            Blood.RED)

        // Blood around the mouth.
        val head = model.field_3398
        renderStain(poseStack, buffer, light, head,
            MOUTH_BLOOD, VampireActions.mouthBlood(player.method_5628()),
            VampireActions.mouthColour(player.method_5628()))

        if (data.has(4)) renderStake(poseStack, buffer, light, player, data.has(256))

        val arrow = ClientVampire.heldArrow(player)
        if (!arrow.method_7960()) {
            poseStack.method_22903()
            // Translations and rotations after this are relative to the arm's current pose, so the
            // arrow follows the swing.
            mainArm.method_22703(poseStack) // parent our space onto this hand's
            // The sideways nudge is mirrored with the main hand so it points the same way on
            // either arm.
            poseStack.method_22904(if (player.method_6068() == class_1306.field_6183) -0.06 else 0.06,
                0.62, 0.0)
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(42f))
            poseStack.method_22907(class_7833.field_40718.rotationDegrees(90f))
            poseStack.method_22905(0.8f, 0.8f, 0.8f)
            HeldArrowRenderer.render(arrow, poseStack, buffer, light)
            // The pop matches the push above, so the arm transform does not leak into the
            // afterimages drawn next.
            poseStack.method_22909()
        }

        // Drawn last, after every push has been popped, so the ghosts start from the layer's base
        // transform.
        renderAfterImages(poseStack, buffer, light, player, partialTick)
    }

    /**
     * Draws the stake stuck in the body; [martyr] puts it on the other side
     * of the torso, turned the other way.
     */
    private fun renderStake(poseStack: class_4587, buffer: class_4597, light: Int, player: class_742, martyr: Boolean) {
        poseStack.method_22903()
        this.method_17165().field_3391.method_22703(poseStack)
        if (martyr) {
            // Martyr stakes go at +0.28 on Z and turn -90°, mirroring the normal placement through
            // the torso.
            poseStack.method_22904(0.06, 0.30, 0.28)
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(-90f))
        } else {
            poseStack.method_22904(0.06, 0.30, -0.28)
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(90f))
        }
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(45f))
        poseStack.method_22905(0.55f, 0.55f, 0.55f)
        class_310.method_1551().method_1480().method_23177(
            player, stakeIn(player), class_811.field_4319, false, poseStack, buffer,
            player.method_37908(), light, class_4608.field_21444, player.method_5628())
        // Restores the stack pushed at the start, so later layers are not drawn with the stake's
        // transform.
        poseStack.method_22909()
    }

    /**
     * Afterimages along the player's speed trail, drawn as translucent copies
     * of the model, or into the blur buffer when one is available.
     */
    private fun renderAfterImages(poseStack: class_4587, buffer: class_4597, light: Int,
                                  player: class_742, partialTick: Float) {
        val trail = VampireSpeedEffects.trail(player) ?: return
        // No afterimages of yourself in first person.
        if (player == class_310.method_1551().field_1724 && class_310.method_1551().field_1690.method_31044().method_31034()) return
        val now = player.method_30950(partialTick)
        val bodyYaw = (180f - player.field_6283).toDouble()
        val radians = Math.toRadians(bodyYaw)
        val type = class_1921.method_23580(player.method_3117())
        // With the blur buffer the ghosts are written into it; without it,
        // plain translucency is all there is.
        val smear = VampireBlur.trailConsumer(buffer, type)
        // smear is non-null exactly when the blur buffer applies, and renderAfterImage picks
        // its tint from that.
        val consumer = smear ?: buffer.getBuffer(type)
        val dx = player.method_23317() - player.field_6014
        val dz = player.method_23321() - player.field_5969
        if (smear != null) {
            // Interpolate between successive trail positions so the ghosts
            // run together into one continuous streak.
            // The first position blends from the current position, so the streak starts at the
            // player rather than at the first trail point.
            var prev = now
            trail.positions.forEachIndexed { i, pos ->
                for (s in 1..SMEAR_STEPS) {
                    val f = s.toDouble() / SMEAR_STEPS
                    // Age grows along the trail, across positions and sub-steps alike.
                    val age = (i + f.toFloat()) / trail.positions.size
                    renderAfterImage(now, dx, dz, radians, poseStack, smear, this,
                        consumer, light,
                        prev.field_1352 + (pos.field_1352 - prev.field_1352) * f,
                        prev.field_1351 + (pos.field_1351 - prev.field_1351) * f,
                        prev.field_1350 + (pos.field_1350 - prev.field_1350) * f,
                        trail.strength * (0.85f - 0.75f * age),
                        1f - 0.20f * age)
                }
                // The next position interpolates from this one, which keeps consecutive segments
                // joined.
                prev = pos
            }
            // Returns so the plain-translucency loop below runs only when there is no blur buffer.
            return
        }
        trail.positions.forEachIndexed { i, pos ->
            renderAfterImage(now, dx, dz, radians, poseStack, smear, this, consumer, light,
                pos.field_1352, pos.field_1351, pos.field_1350,
                // Each further ghost is fainter.
                trail.strength * (0.38f - i * 0.08f), 1f
            )
        }
    }

    companion object {
        /**
         * Draws one ghost of the model at ([x], [y], [z]), offset from the
         * player's current position [now] and turned into body space.
         */
        private fun renderAfterImage(now: class_243, dx: Double, dz: Double, radians: Double,
                                     poseStack: class_4587, smear: class_4588?, layer: VampireStateLayer,
                                     consumer: class_4588, light: Int,
                                     x: Double, y: Double, z: Double, alpha: Float, shade: Float) {
            val rx = x - now.field_1352
            val ry = y - now.field_1351
            val rz = z - now.field_1350
            // Skip ghosts too close to the player, ahead of the movement, or too faint.
            if (rx * rx + rz * rz < 0.04) return
            // A positive dot product with this tick's movement (dx, dz) means the ghost lies ahead
            // of the player, and only ghosts behind are drawn.
            if (rx * dx + rz * dz > 0.0) return
            if (alpha <= 0.02f) return
            // Rotates the world-space offset by minus the body angle so the ghost lands in model
            // space, which the pose stack already follows.
            val lx = rx * cos(-radians) + rz * sin(-radians)
            val lz = -rx * sin(-radians) + rz * cos(-radians)
            poseStack.method_22903()
            // Undo the player model's 0.9375 render scale.
            poseStack.method_22904(-lx / 0.9375, -ry / 0.9375, lz / 0.9375)
            if (smear != null) {
                layer.method_17165().method_2828(
                        poseStack, consumer, light, class_4608.field_21444,
                        shade, shade, shade, alpha)
            } else {
                layer.method_17165().method_2828(
                    poseStack, consumer, light, class_4608.field_21444,
                    0.55f, 0.42f, 0.48f, alpha)
            }
            poseStack.method_22909()
        }

        /**
         * Blood stains for a first-person arm: the main hand gets the palm
         * stain, the other arm the wrist bite. [model] tells which arm is
         * the right one.
         */
        @JvmStatic
        fun renderFirstPersonBlood(
            poseStack: class_4587, buffer: class_4597, light: Int,
            player: class_742, arm: class_630, model: class_591<*>
        ) {
            // This is a reference check, so arm must be the exact field_3401 instance of model to
            // count as the right arm.
            val isRight = arm === model.field_3401
            // Main hand means either right arm with right main hand, or left arm with left main
            // hand.
            val isMain  = isRight == (player.method_6068() == class_1306.field_6183)
            if (isMain) {
                renderStain(poseStack, buffer, light, arm,
                    BLOODY_HAND, VampireActions.handBlood(player.method_5628()),
                    VampireActions.handColour(player.method_5628()))
            } else {
                renderStain(poseStack, buffer, light, arm,
                    BITTEN_WRIST, VampireActions.wristBlood(player.method_5628()),
                    Blood.RED)
            }
        }

        private val stakes = HashMap<UUID, class_1799>()

        /** Cached stake stack per player, seeded from the player's UUID. */
        private fun stakeIn(player: class_742): class_1799 {
            // One stack is cached per UUID and never evicted, so each player's stake keeps the
            // same seed across frames.
            return stakes.getOrPut(player.method_5667()) {
                val stack = class_1799(ModItems.STAKE)
                // Or-ing in 1 keeps the seed odd, so it is never zero even when the UUID's high
                // bits are all zero.
                stack.method_7948().method_10544("Seed", player.method_5667().mostSignificantBits or 1L)
                stack
            }
        }

        /** Draw a stain decal over [part] at [alpha], tinted with the RGB
         * [colour]; nearly transparent stains are skipped. */
        private fun renderStain(poseStack: class_4587, buffer: class_4597, light: Int, part: class_630, texture: class_2960, alpha: Float, colour: Int) {
            // Stains at or below 0.01 alpha are skipped, which avoids a draw call for a stain that
            // cannot be seen.
            if (alpha <= 0.01f) return

            part.method_22699(
                poseStack, buffer.getBuffer(TvdRenderTypes.decal(texture)), light, class_4608.field_21444,
                ((colour shr 16) and 0xFF) / 255f, ((colour shr 8) and 0xFF) / 255f, (colour and 0xFF) / 255f, alpha
            )
        }

        /** Interpolated ghosts drawn between two trail positions. */
        private const val SMEAR_STEPS = 3

    }

}
