/*
 * Holds a blood particle's colour, kind and size, tied to particle type BloodParticles.BLOOD.
 */
package name.modid.vampire

import net.minecraft.class_2394
import net.minecraft.class_2396
import net.minecraft.class_2540
import net.minecraft.class_7923

/**
 * A blood spatter: the mob's [Blood.colour], a [kind], and a [size] scale.
 */
class BloodParticleOptions(
    val colour: Int,
    val kind: Int,
    val size: Float,
) : class_2394 {
    override fun method_10295(): class_2396<BloodParticleOptions> = BloodParticles.BLOOD

    /**
     * Order is int, byte, float; writeByte keeps only kind's low eight bits.
     */
    override fun method_10294(buf: class_2540) {
        buf.writeInt(colour)
        buf.writeByte(kind)
        buf.writeFloat(size)
    }

    /**
     * Text form: the type's registry id, then the three values.
     */
    override fun method_10293(): String =
        "${class_7923.field_41180.method_10221(method_10295())} $colour $kind $size"
}
