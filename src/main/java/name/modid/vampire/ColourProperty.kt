/*
 * Property reference that reads colour from a BloodParticleOptions receiver; other receivers fail
 * the cast.
 */
package name.modid.vampire

import kotlin.jvm.internal.PropertyReference1Impl

internal object ColourProperty : PropertyReference1Impl(BloodParticleOptions::class.java, "colour", "getColour()I", 0) {
    override fun get(receiver: Any?): Any = (receiver as BloodParticleOptions).colour

}
