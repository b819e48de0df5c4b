package name.modid.client

import com.mojang.blaze3d.platform.GlStateManager
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1011
import net.minecraft.class_1664
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_742
import org.lwjgl.opengl.GL11

/**
 * Reads which texels of a skin's hat layer over the front of the face are opaque.
 *
 * Cached per skin.
 */
@Environment(EnvType.CLIENT)
internal object SkinHat {
    /**
     * Keyed by skin texture id, so players sharing a skin share one entry; entries stay until
     * clear is called.
     */
    private val cache = HashMap<class_2960, Long>()

    /** Forgets all cached skins. */
    fun clear() = cache.clear()

    /** Minimum alpha for a hat texel to count as covered. */
    private const val SOLID_ALPHA = 26

    /** Bits 0..63 row-major over the 8x8 hat front. */
    fun covered(player: class_742): Long {
        if (!player.method_7348(class_1664.field_7563)) return 0  // hat layer hidden
        val skin = player.method_3117()
        cache[skin]?.let { return it }
        // A failed read returns 0 and is cached, so a skin that failed once stays uncovered until
        // clear.
        return read(skin)?.also { cache[skin] = it } ?: 0  // a too-small texture isn't cached
    }

    /** `null` if the texture is smaller than 64x32, `0` if reading it failed. */
    private fun read(skin: class_2960): Long? = try {
        val texture = class_310.method_1551().method_1531().method_4619(skin)
        texture.method_23207()  // bind, so the GL queries below read this texture
        // Size it from GL, as the texture may be scaled up.
        val w = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH)
        val h = GlStateManager._getTexLevelParameter(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT)
        if (w < 64 || h < 32) null else class_1011(w, h, false).use { img ->
            img.method_4327(0, false)
            // Scale factor from the standard 64-wide layout, e.g. a 128x128 skin gives s = 2.
            val s = w / 64
            var bits = 0L
            for (v in 0 until 8) for (u in 0 until 8) {
                // Samples the middle of each scaled texel: u = 0, s = 2 gives x = 80 + 1 = 81. The
                // hat front starts at (40, 8).
                val x = (40 + u) * s + s / 2
                val y = (8 + v) * s + s / 2
                // The top byte is alpha.
                val a = (img.method_4315(x, y) ushr 24) and 0xFF
                // Bit index is v * 8 + u, so row 1 column 0 is bit 8.
                if (a >= SOLID_ALPHA) bits = bits or (1L shl (v * 8 + u))
            }
            bits
        }
    } catch (_: Exception) {
        0L
    }
}
