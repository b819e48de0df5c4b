/*
 * Property reference that reads size from a BloodParticleOptions receiver; other receivers fail
 * the cast.
 */
package name.modid.vampire

import kotlin.jvm.internal.PropertyReference1Impl

internal object SizeProperty : PropertyReference1Impl(BloodParticleOptions::class.java, "size", "getSize()F", 0) {
    override fun get(receiver: Any?): Any = (receiver as BloodParticleOptions).size

}
