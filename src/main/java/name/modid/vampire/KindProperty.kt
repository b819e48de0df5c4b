/*
 * Property reference that reads kind from a BloodParticleOptions receiver; other receivers fail
 * the cast.
 */
package name.modid.vampire

import kotlin.jvm.internal.PropertyReference1Impl

internal object KindProperty : PropertyReference1Impl(BloodParticleOptions::class.java, "kind", "getKind()I", 0) {
    override fun get(receiver: Any?): Any = (receiver as BloodParticleOptions).kind

}
