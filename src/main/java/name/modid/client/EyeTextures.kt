package name.modid.client

import name.modid.TvdVampires
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_2960
import net.minecraft.class_310

/**
 * Eye textures painted from an 8x8 eye mask (bit v * 8 + u is the face texel (u, v)) onto the
 * face front of a 64x64 skin layout, so the head part draws them where the eyes are. Each mask's
 * set is made once and registered with the texture manager.
 */
@Environment(EnvType.CLIENT)
object EyeTextures {
    /** The textures of one mask: the self-lit [core], the [glow] for halo shells, the [veins] decal. */
    @Environment(EnvType.CLIENT)
    class EyeSet(val core: class_2960, val glow: class_2960, val veins: class_2960)

    /**
     * Both caches share the same mask keys but paint different colours. Each mask's textures are
     * registered once per style.
     */
    private val classic = HashMap<Long, EyeSet>()
    private val new = HashMap<Long, EyeSet>()

    /** The classic set: red cores and a dim red glow. */
    fun forMask(mask: Long): EyeSet = classic.getOrPut(mask) {
        EyeSet(paint("classic_core", mask, 0xFFE8202C.toInt()), paint("classic_glow", mask, 0xFF801018.toInt()), veins(mask))
    }

    /** The new style: bright cores over dark veins running down from under the eyes. */
    fun newStyle(mask: Long): EyeSet = new.getOrPut(mask) {
        EyeSet(paint("core", mask, 0xFFFF4A3A.toInt()), paint("glow", mask, 0xFFB01A20.toInt()), veins(mask))
    }

    private fun veins(mask: Long): class_2960 = register("veins", mask) { image ->
        for (v in 0 until 8) for (u in 0 until 8) {
            if (!lit(mask, u, v)) continue
            // Each eye texel sends a vein down the cheek, forking on alternate columns.
            val fork = if (u % 2 == 0) -1 else 1
            // Per eye texel, the vein runs straight below at alpha 0xC0, then two and three rows
            // down one column aside at 0x90 and 0x60, fading as it goes.
            for ((du, dv, alpha) in listOf(Triple(0, 1, 0xC0), Triple(fork, 2, 0x90), Triple(fork, 3, 0x60))) {
                val x = u + du
                val y = v + dv
                // Veins stay inside the 8x8 face and never paint over a lit eye texel.
                if (x in 0..7 && y in 0..7 && !lit(mask, x, y)) set(image, x, y, (alpha shl 24) or 0x4A0610)
            }
        }
    }

    private fun paint(kind: String, mask: Long, colour: Int): class_2960 = register(kind, mask) { image ->
        for (v in 0 until 8) for (u in 0 until 8) if (lit(mask, u, v)) set(image, u, v, colour)
    }

    /**
     * Example: bit 9 is v 1, u 1, so mask 0x200 lights texel (1, 1).
     */
    private fun lit(mask: Long, u: Int, v: Int) = (mask ushr (v * 8 + u)) and 1L != 0L

    /** Sets face texel (u, v) to an ARGB colour; the image stores ABGR. */
    private fun set(image: class_1011, u: Int, v: Int, argb: Int) {
        // Swaps the red and blue bytes and keeps alpha and green: 0xFF112233 becomes 0xFF332211.
        val abgr = (argb and 0xFF00FF00.toInt()) or ((argb shr 16) and 0xFF) or ((argb and 0xFF) shl 16)
        // Offset (8, 8) is the top-left of the head's front face in the 64x64 skin layout.
        image.method_4305(8 + u, 8 + v, abgr)
    }

    private fun register(kind: String, mask: Long, draw: (class_1011) -> Unit): class_2960 {
        // The mask in hex keeps ids apart per mask; mask 0xFF gives "eyes/core_ff".
        val id = TvdVampires.id("eyes/${kind}_${java.lang.Long.toHexString(mask)}")
        // A new image is fully transparent; only the painted texels show.
        val image = class_1011(64, 64, true)
        draw(image)
        class_310.method_1551().method_1531().method_4616(id, class_1043(image))
        return id
    }
}
