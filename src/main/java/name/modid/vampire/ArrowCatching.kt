package name.modid.vampire

import net.minecraft.class_3222

/** Catching arrows is outside this build. */
object ArrowCatching {
    /** Drops the arrow the vampire holds; it never holds one in this build. */
    fun dropHeld(vampire: class_3222) {}
}
