package name.modid.vampire

import com.mojang.brigadier.StringReader
import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes
import net.minecraft.class_1309
import net.minecraft.class_2394
import net.minecraft.class_2396
import net.minecraft.class_2540
import net.minecraft.class_3218

/** The blood particle type and blood bursts seen by everyone nearby. */
object BloodParticles {
    /** Reads [BloodParticleOptions] in the order it writes them: colour, kind, size. */
    val BLOOD: class_2396<BloodParticleOptions> = FabricParticleTypes.complex(object : class_2394.class_2395<BloodParticleOptions> {
        // Parses the command form " colour kind size", with one space before each value. A missing
        // space or number throws a syntax error.
        override fun method_10296(type: class_2396<BloodParticleOptions>, reader: StringReader): BloodParticleOptions {
            reader.expect(' ')
            val colour = reader.readInt()
            reader.expect(' ')
            val kind = reader.readInt()
            reader.expect(' ')
            return BloodParticleOptions(colour, kind, reader.readFloat())
        }

        // Reads an int, a byte, then a float, so the writing side must use the same types and
        // order. Because kind travels as one byte, kinds above 127 read back negative.
        override fun method_10297(type: class_2396<BloodParticleOptions>, buf: class_2540): BloodParticleOptions =
            BloodParticleOptions(buf.readInt(), buf.readByte().toInt(), buf.readFloat())
    })

    /**
     * [count] particles of [kind] in [entity]'s blood colour at x, y, z, spread by [spread] and
     * flung at [speed]. Bloodless entities do not bleed; only the server sends particles.
     */
    fun burst(entity: class_1309, kind: Int, x: Double, y: Double, z: Double, count: Int, spread: Double, speed: Double, size: Float = 1f) {
        val colour = Blood.colour(entity) ?: return
        // On a client world nothing is shown. The server world sends the particles to nearby
        // players.
        val world = entity.method_37908() as? class_3218 ?: return
        world.method_14199(BloodParticleOptions(colour, kind, size), x, y, z, count, spread, spread, spread, speed)
    }
}
