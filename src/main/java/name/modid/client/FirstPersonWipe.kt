package name.modid.client

import kotlin.math.PI
import kotlin.math.sin
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1007
import net.minecraft.class_1306
import net.minecraft.class_1921
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_4608
import net.minecraft.class_5603
import net.minecraft.class_742
import net.minecraft.class_7833
import net.minecraft.class_811
import org.joml.Matrix3f
import org.joml.Quaternionf
import org.joml.Vector3f

/**
 * The wipe as seen in first person: the main arm is drawn sweeping across the view while the
 * camera dips and shifts sideways.
 */
@Environment(EnvType.CLIENT)
object FirstPersonWipe {
    /**
     * Smoothstep: 0 before from, 1 after to, with zero slope at both ends; halfway between them it
     * gives 0.5.
     */
    private fun ramp(t: Float, from: Float, to: Float): Float {
        val x = ((t - from) / (to - from)).coerceIn(0f, 1f)
        return x * x * (3 - 2 * x)
    }

    private fun mix(a: Float, b: Float, t: Float) = a + (b - a) * t

    /**
     * The local player's wipe progress, or null if there is no player or the camera is not
     * first-person.
     */
    fun progress(): Float? {
        val client = class_310.method_1551()
        val player = client.field_1724 ?: return null
        // Only the first-person camera mode draws the wipe this way.
        if (!client.field_1690.method_31044().method_31034()) return null
        return VampireActions.wipe(player.method_5628())
    }

    /**
     * Sideways and vertical camera offsets during the wipe, or null when not wiping. The
     * smoothstep envelopes leave the camera at rest at both ends.
     */
    @JvmStatic
    fun cameraOffsets(): FloatArray? {
        val w = progress() ?: return null
        val player = class_310.method_1551().field_1724 ?: return null
        val side = if (player.method_6068() === class_1306.field_6183) 1f else -1f
        // The dip eases in over 0.1 to 0.35 and out over 0.7 to 1; at w = 0.5 it is full, so the
        // vertical offset is 4.
        val dip = ramp(w, 0.1f, 0.35f) * (1f - ramp(w, 0.7f, 1f))
        val sweep = ramp(w, 0.3f, 0.75f)
        // The sideways offset starts at 2.5 towards the main hand and ends at -1.5 once the sweep
        // finishes; it is scaled by the dip, so it is zero whenever the dip is.
        return floatArrayOf(side * (2.5f - 4f * sweep) * dip, 4f * dip)
    }

    /**
     * Draws the main arm, its sleeve, blood and held item along the wipe. Returns false if the
     * player's renderer is not a player renderer.
     */
    @JvmStatic
    fun render(poseStack: class_4587, buffer: class_4597, light: Int, player: class_742, w: Float): Boolean {
        // The cast fails for any renderer that is not a player renderer, and then nothing is
        // drawn.
        val renderer = class_310.method_1551().method_1561().method_3953(player) as? class_1007 ?: return false
        val model = renderer.method_4038()

        val right = player.method_6068() === class_1306.field_6183
        val side = if (right) 1f else -1f
        val arm = if (right) model.field_3401 else model.field_27433
        val sleeve = if (right) model.field_3486 else model.field_3484

        val lift = ramp(w, 0f, 0.28f)
        val drop = ramp(w, 0.74f, 1f)
        val sweep = ramp(w, 0.24f, 0.78f)
        // Hand position in view space.
        val hand = Vector3f(
            side * mix(0.42f, -0.27f, sweep + 0.25f * drop),
            mix(-0.9f, -0.27f, lift) + 0.03f * sin(PI.toFloat() * sweep) - 0.6f * drop,
            -0.62f,
        )
        // Direction the arm points along.
        val along = Vector3f(-0.9f * side, 0.26f + 0.08f * sweep, -0.34f).normalize()
        // The arm's outward axis: the direction towards the camera with its component along
        // the arm removed, mirrored for the left arm.
        val toEye = Vector3f(0f, 0.35f, 1f).normalize()
        // Removing the along component makes out perpendicular to along, so the three axes form an
        // orthonormal frame for setFromNormalized.
        val out = Vector3f(toEye).sub(Vector3f(along).mul(toEye.dot(along))).normalize()
        val axisX = if (right) Vector3f(out).negate() else Vector3f(out)
        val axisY = along
        val axisZ = Vector3f(axisX).cross(axisY)
        val rotation = Matrix3f().set(axisX, axisY, axisZ)

        // Translating by minus the shoulder after the rotation puts the shoulder pivot at the hand
        // position, so the arm turns about it.
        val shoulder = Vector3f(-side, 9f, 0f).div(16f) // the pivot, in model space

        poseStack.method_22903()
        poseStack.method_46416(hand.x, hand.y, hand.z)
        poseStack.method_22907(Quaternionf().setFromNormalized(rotation))
        poseStack.method_46416(-shoulder.x, -shoulder.y, -shoulder.z)
        // Draw the parts unposed and restore their transforms afterwards.
        val savedArm = arm.method_32084()
        val savedSleeve = sleeve.method_32084()
        // Resetting to the default pose keeps the model's current arm animation out of the sweep;
        // the saved transforms are put back at the end.
        arm.method_32085(class_5603.field_27701)
        sleeve.method_32085(class_5603.field_27701)
        // Scale is forced to 1 so a scaled arm from the current pose is not drawn.
        arm.field_37938 = 1f
        arm.field_37939 = 1f
        arm.field_37940 = 1f
        val skin = player.method_3117()
        arm.method_22698(poseStack, buffer.getBuffer(class_1921.method_23572(skin)), light, class_4608.field_21444)
        // The sleeve overlay, only if it is shown.
        if (sleeve.field_3665) sleeve.method_22698(poseStack, buffer.getBuffer(class_1921.method_23580(skin)), light, class_4608.field_21444)
        VampireStateLayer.renderFirstPersonBlood(poseStack, buffer, light, player, arm, model)

        val held = player.method_6047()
        if (!held.method_7960()) {
            // Turn the held item into the hand's frame.
            poseStack.method_22903()
            // These turns and the offset bring the item from the arm's model frame into the hand,
            // matching the arm's length downward.
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(-90f))
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f))
            poseStack.method_46416(side / 16f, 0.125f, -0.625f)
            class_310.method_1551().method_1561().method_43336().method_3233(
                player, held, if (right) class_811.field_4320 else class_811.field_4323, !right,
                poseStack, buffer, light,
            )
            poseStack.method_22909()
        }

        arm.method_32085(savedArm)
        sleeve.method_32085(savedSleeve)
        poseStack.method_22909()
        return true
    }
}
