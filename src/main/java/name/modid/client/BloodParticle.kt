/*
 * Simulates and draws one blood drop that falls, lands and fades as a splat on the surface. The
 * constructor sets colour, size, sprite and starting motion from the options' kind. Each tick,
 * method_3070 either ages a landed splat or moves the drop: it hangs still, then falls under
 * gravity until land() fixes it in place, picks a splat sprite and lengthens its lifetime.
 * method_3074 reads the same landed, hang and velocity state to draw either a flat double-sided
 * square or a quad stretched along the motion.
 */
package name.modid.client

import name.modid.vampire.BloodParticleOptions
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteProvider
import net.minecraft.class_1058
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_3532
import net.minecraft.class_3999
import net.minecraft.class_4003
import net.minecraft.class_4184
import net.minecraft.class_4588
import net.minecraft.class_638
import net.minecraft.class_703
import net.minecraft.class_707
import org.joml.Vector3f
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * A single drop of blood. In flight it is drawn camera-facing and stretched
 * along its velocity, so it reads as a thin streak. On contact it lies flat
 * on the surface as a splat, turned by a random angle.
 */
@Environment(EnvType.CLIENT)
class BloodParticle(
    level: class_638,
    x: Double,
    y: Double,
    z: Double,
    vx: Double,
    vy: Double,
    vz: Double,
    private val options: BloodParticleOptions,
    private val sprites: List<class_1058>,
) : class_4003(level, x, y, z) {

    /**
     * Ticks left before a hanging drop (kind 0) starts to fall; it stays 0 for every other kind.
     */
    private var hang = 0
    /**
     * Base size set once in the constructor; in-flight scale and splat size are both derived from
     * it.
     */
    private val dropSize: Float

    private var landed = false

    /** Age at which the drop reached a surface; drives its darkening. */
    private var landedAt = 0
    /**
     * Random angle in radians that turns the splat square; it is set only by land().
     */
    private var turn = 0f
    /**
     * Total downward distance travelled in flight, summed each tick; upward motion adds nothing.
     */
    private var fallen = 0.0
    /**
     * Half-extent used for the splat corners; it is set when the drop lands.
     */
    private var splatSize = 0f

    init {
        field_3862 = true
        field_28786 = 0.98f
        // Blood catches the light a little differently per drop.
        val shade = 0.62f + field_3840.method_43057() * 0.22f
        // Pulls each 8-bit channel from the packed RGB colour and scales it by the shade; for
        // example, 0xAA0000 with a shade of 0.62 gives a red of 170/255*0.62, about 0.41, with
        // green and blue at 0.
        field_3861 = ((options.colour shr 16) and 0xFF) / 255f * shade
        field_3842 = ((options.colour shr 8) and 0xFF) / 255f * shade
        field_3859 = (options.colour and 0xFF) / 255f * shade
        field_3841 = 0.96f

        // The random factor is between 0.75 and 1.25, so with a size of 1 a drop is about 0.024 to
        // 0.040.
        dropSize = 0.032f * options.size * (0.75f + field_3840.method_43057() * 0.5f)
        field_17867 = dropSize
        // Sprite 0 is the in-flight drop, and land() picks one of the remaining sprites.
        method_18141(sprites[0])

        when (options.kind) {
            // Hangs for a few ticks before it starts to fall.
            0 -> {
                field_3852 = vx * 0.2
                field_3869 = 0.0
                field_3850 = vz * 0.2
                // Hangs for 4 to 12 ticks with no gravity; gravity is turned on when the count
                // reaches 0.
                hang = 4 + field_3840.method_43048(9)
                field_3844 = 0.0f
            }
            // Drops straight down.
            2 -> {
                field_3852 = 0.0
                field_3869 = -0.04
                field_3850 = 0.0
                field_3844 = 0.9f
            }
            else -> {
                field_3852 = vx
                // Starts from the given velocity with a small extra upward push of 0.04.
                field_3869 = vy + 0.04
                field_3850 = vz
                field_3844 = 0.9f
            }
        }

        // Lifetime in flight; land() replaces it with a longer one measured from the landing tick.
        field_3847 = 200
    }

    override fun method_18122(): class_3999 = class_3999.field_17829

    override fun method_3070() {
        // Stores the last position so method_3074 can interpolate between ticks.
        field_3858 = field_3874
        field_3838 = field_3854
        field_3856 = field_3871
        if (landed) {
            if (field_3866++ >= field_3847) method_3085()
            // Alpha drops from 0.92 to 0 over the last 60 ticks of life and stays at 0.92 before
            // that.
            field_3841 = 0.92f * ((field_3847 - field_3866) / FADE_TICKS).coerceIn(0f, 1f)
            // Darkens very slightly as the blood dries.
            val dry = ((field_3866 - landedAt) / 120f).coerceIn(0f, 1f)
            // The colour is multiplied again on every tick, so darkening adds up: 0.997 right
            // after landing, easing to 1 (no change) 120 ticks later.
            val shade = 1f - 0.003f * (1f - dry)
            field_3861 *= shade
            field_3842 *= shade
            field_3859 *= shade
            return
        }

        if (field_3866++ >= field_3847) {
            method_3085()
            return
        }

        if (hang > 0) {
            hang--
            field_17867 = dropSize * (0.55f + 0.45f * (1f - hang / 12f).coerceIn(0f, 1f))
            // Moves only sideways, with the sideways speed halved each tick, so the drop slides to
            // a stop while it hangs.
            method_3069(field_3852, 0.0, field_3850)
            field_3852 *= 0.5
            field_3850 *= 0.5
            if (hang == 0) field_3844 = 0.9f
            return
        }

        field_17867 = dropSize
        // Gravity is applied before the move, so the fall speeds up each tick and is then damped
        // by the 0.98 factor.
        field_3869 -= 0.04 * field_3844
        val beforeY = field_3854
        method_3069(field_3852, field_3869, field_3850)
        // Counted from the real change in position after collision, so a blocked move adds
        // nothing.
        fallen += (beforeY - field_3854).coerceAtLeast(0.0)
        field_3852 *= field_28786
        field_3869 *= field_28786
        field_3850 *= field_28786

        if (field_3845) {
            land()
        } else if (!field_3851.method_8316(class_2338.method_49637(field_3874, field_3854, field_3871)).method_15769()) {
            method_3085()
        }
    }

    /**
     * Stops the drop and lays it flat on the surface as a splat.
     */
    private fun land() {
        landed = true
        landedAt = field_3866
        // Landed life is 140 to 239 ticks after the landing tick, and the last 60 of those are the
        // fade.
        field_3847 = field_3866 + 140 + field_3840.method_43048(100)
        field_3852 = 0.0
        field_3869 = 0.0
        field_3850 = 0.0
        turn = field_3840.method_43057() * (PI.toFloat() * 2f)
        // Falling further gives a bigger mark, up to a cap.
        splatSize = dropSize * (1.4f + (fallen.toFloat() * 0.8f).coerceAtMost(1.6f)) *
            (0.8f + field_3840.method_43057() * 0.4f)
        // Needs at least two sprites: index 0 is never chosen here, so the pick is from 1 to
        // size-1.
        method_18141(sprites[1 + field_3840.method_43048(sprites.size - 1)])
        // Lift the splat just off the surface so the depth test doesn't hide it.
        field_3854 += 0.005 + field_3840.method_43057() * 0.004
        // The previous Y is set as well, so interpolation does not draw the splat rising over one
        // frame.
        field_3838 = field_3854
    }

    override fun method_3074(buffer: class_4588, camera: class_4184, partialTick: Float) {
        val camPos: class_243 = camera.method_19326()
        // Vertex positions are built relative to the camera, using the position interpolated for
        // this frame.
        val ox = (class_3532.method_16436(partialTick.toDouble(), field_3858, field_3874) - camPos.field_1352).toFloat()
        val oy = (class_3532.method_16436(partialTick.toDouble(), field_3838, field_3854) - camPos.field_1351).toFloat()
        val oz = (class_3532.method_16436(partialTick.toDouble(), field_3856, field_3871) - camPos.field_1350).toFloat()
        val light = method_3068(partialTick)

        if (landed) {
            val cx = cos(turn) * splatSize
            val cz = sin(turn) * splatSize
            // Corners of a square turned by the angle turn; each corner lies splatSize*√2 from the
            // centre, and all corners share the same Y.
            val corners = arrayOf(floatArrayOf(-cx + cz, -cz - cx), floatArrayOf(-cx - cz, -cz + cx), floatArrayOf(cx - cz, cz + cx), floatArrayOf(cx + cz, cz - cx))
            val uvs = arrayOf(
                floatArrayOf(method_18133(), method_18135()), floatArrayOf(method_18133(), method_18136()),
                floatArrayOf(method_18134(), method_18136()), floatArrayOf(method_18134(), method_18135())
            )
            // Drawn from both sides so the splat shows from above and below.
            for (i in 0 until 4) {
                vertex(buffer, ox + corners[i][0], oy, oz + corners[i][1], uvs[i][0], uvs[i][1], light)
            }
            // The same four corners in reverse order give the opposite winding, so the back face
            // is drawn as well.
            for (i in 3 downTo 0) {
                vertex(buffer, ox + corners[i][0], oy, oz + corners[i][1], uvs[i][0], uvs[i][1], light)
            }
            return
        }

        var dx = field_3852.toFloat()
        var dy = field_3869.toFloat()
        var dz = field_3850.toFloat()
        val speed = kotlin.math.sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat()
        // A hanging or almost still drop is drawn pointing straight down.
        if (hang > 0 || speed < 1.0e-3f) { dx = 0f; dy = -1f; dz = 0f } else { dx /= speed; dy /= speed; dz /= speed }

        val velocity = Vector3f(dx, dy, dz)
        val towardCamera = Vector3f(-ox, -oy, -oz).normalize()
        // The cross product is at right angles to both the motion and the view line, so the quad
        // stays along the motion while facing the camera.
        val side = Vector3f(velocity).cross(towardCamera)
        // If the motion points along the view line, the cross product is almost zero and a fixed X
        // axis is used in its place.
        if (side.lengthSquared() < 1.0e-6f) side.set(1f, 0f, 0f) else side.normalize()

        val width = field_17867 * 0.75f
        // Stretches with speed up to a cap; a hanging drop is drawn a little longer.
        val length = field_17867 * (1f + (speed * 9f).coerceAtMost(2.6f)) * (if (hang > 0) 1.15f else 1f)
        side.mul(width)
        // The streak reaches 70% of its length behind the drop and 30% ahead of it.
        val tail = Vector3f(velocity).mul(-length * 0.7f)
        val head = Vector3f(velocity).mul(length * 0.3f)

        vertex(buffer, ox + tail.x - side.x, oy + tail.y - side.y, oz + tail.z - side.z, method_18133(), method_18135(), light)
        vertex(buffer, ox + head.x - side.x, oy + head.y - side.y, oz + head.z - side.z, method_18133(), method_18136(), light)
        vertex(buffer, ox + head.x + side.x, oy + head.y + side.y, oz + head.z + side.z, method_18134(), method_18136(), light)
        vertex(buffer, ox + tail.x + side.x, oy + tail.y + side.y, oz + tail.z + side.z, method_18134(), method_18135(), light)
    }

    private fun vertex(buffer: class_4588, x: Float, y: Float, z: Float, u: Float, v: Float, light: Int) {
        buffer.method_22912(x.toDouble(), y.toDouble(), z.toDouble()).method_22913(u, v)
            .method_22915(field_3861, field_3842, field_3859, field_3841).method_22916(light).method_1344()
    }

    @Environment(EnvType.CLIENT)
    class Provider(private val spriteProvider: FabricSpriteProvider) : class_707<BloodParticleOptions> {
        override fun method_3090(
            options: BloodParticleOptions,
            level: class_638,
            x: Double,
            y: Double,
            z: Double,
            vx: Double,
            vy: Double,
            vz: Double,
        ): class_703 {
            return BloodParticle(level, x, y, z, vx, vy, vz, options, spriteProvider.sprites)
        }
    }

    @Environment(EnvType.CLIENT)
    companion object {
        /** Ticks over which a landed splat fades out before it expires. */
        private const val FADE_TICKS = 60f
    }
}
