package name.modid.client

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

/** Pixel art for the menus, drawn with plain fills: lines, discs, drops, gears, rivets, vines and cards. */
@Environment(EnvType.CLIENT)
object VampireArt {
    /** An ARGB colour from an alpha (clamped to 0..255) and an RGB. */
    fun argb(alpha: Int, rgb: Int): Int = (alpha.coerceIn(0, 255) shl 24) or (rgb and 0xFFFFFF)

    /** Blends two ARGB colours channel by channel; t = 0 gives [a], 1 gives [b]. */
    fun lerp(a: Int, b: Int, t: Float): Int {
        // t outside 0..1 is clamped, so the blend never overshoots either colour.
        val f = t.coerceIn(0f, 1f)
        var out = 0
        for (shift in 0..24 step 8) {
            val x = (a ushr shift) and 0xFF
            val y = (b ushr shift) and 0xFF
            // Alpha is blended too. Channels truncate: 0 to 255 at t 0.5 gives 127.
            out = out or ((x + ((y - x) * f).toInt()) shl shift)
        }
        return out
    }

    fun px(graphics: class_332, x: Int, y: Int, color: Int) = graphics.method_25294(x, y, x + 1, y + 1, color)

    /** A one-pixel line between two points, both ends included. */
    fun line(graphics: class_332, x0: Int, y0: Int, x1: Int, y1: Int, color: Int) {
        val dx = abs(x1 - x0)
        // dy is kept negative so that one error term steps both axes.
        val dy = -abs(y1 - y0)
        val sx = if (x0 < x1) 1 else -1
        val sy = if (y0 < y1) 1 else -1
        var err = dx + dy
        var x = x0
        var y = y0
        while (true) {
            px(graphics, x, y, color)
            // Ends only on reaching (x1, y1). Each step moves x, y or both by one toward it.
            if (x == x1 && y == y1) return
            val e2 = 2 * err
            if (e2 >= dy) { err += dy; x += sx }
            if (e2 <= dx) { err += dx; y += sy }
        }
    }

    /** A filled disc of radius [r] around (cx, cy), one fill per row. */
    fun disc(graphics: class_332, cx: Int, cy: Int, r: Int, color: Int) {
        for (dy in -r..r) {
            // Uses radius r + 0.5 for rounder edges: r 2 at dy 2 gives half 1, a 3-pixel row.
            val half = floor(sqrt((r + 0.5f) * (r + 0.5f) - dy * dy)).toInt()
            graphics.method_25294(cx - half, cy + dy, cx + half + 1, cy + dy + 1, color)
        }
    }

    /** A blood drop: a disc with a tip rising above it and a glint on its upper left. */
    fun drop(graphics: class_332, cx: Int, cy: Int, r: Int, color: Int, shine: Int) {
        disc(graphics, cx, cy, r, color)
        // The tip is r - 1 pixels straight above the disc's top, so r 1 has none.
        for (k in 1 until r) px(graphics, cx, cy - r - k, color)
        px(graphics, cx - 1, cy - 1, shine)
    }

    /**
     * A gear: a body of radius [r] with [teeth] + 2 teeth reaching out to radius [teeth], turned
     * by [angle] radians, and a hub hole of [hole] colour.
     */
    fun gear(graphics: class_332, cx: Int, cy: Int, r: Int, teeth: Int, angle: Float, color: Int, hole: Int) {
        // [teeth] sets both the tooth reach and the count: 6 gives 8 teeth out to radius 6.
        val count = teeth + 2
        // The hub radius is at least 1.3; r 4 gives about 1.63.
        val hub = maxOf(1f, r / 3f) + 0.3f
        for (dy in -teeth..teeth) for (dx in -teeth..teeth) {
            val d = sqrt((dx * dx + dy * dy).toFloat())
            // turn is the position within one tooth period, 0..1. The first half of each period is
            // tooth, so teeth and gaps are equal width.
            val turn = ((atan2(dy.toFloat(), dx.toFloat()) - angle) * count / (2f * PI.toFloat())).let { it - floor(it) }
            when {
                d <= hub -> px(graphics, cx + dx, cy + dy, hole)
                // && binds tighter than ||: the body, or a tooth within the outer radius.
                d <= r + 0.5f || d <= teeth + 0.5f && turn < 0.5f -> px(graphics, cx + dx, cy + dy, color)
            }
        }
    }

    /** A 2x2 rivet, lit on its top-left pixel and shaded on its bottom-right one. */
    fun rivet(graphics: class_332, x: Int, y: Int, color: Int) {
        graphics.method_25294(x, y, x + 2, y + 2, color)
        px(graphics, x, y, lerp(color, 0xFFFFFFFF.toInt(), 0.5f))
        px(graphics, x + 1, y + 1, lerp(color, 0xFF000000.toInt(), 0.5f))
    }

    /**
     * A vine growing [reach] pixels from (x, y) along (dx, dy), swaying and leafing towards the
     * inner side (the left of its direction); [seed] shifts the pattern.
     */
    fun vine(graphics: class_332, x: Int, y: Int, dx: Int, dy: Int, reach: Int, seed: Int, stem: Int, leaf: Int) {
        // Perpendicular offset for sway and leaves: direction (1, 0) gives (0, -1), and (0, 1)
        // gives (-1, 0).
        val ix = -dy
        val iy = -dx
        for (i in 0 until reach) {
            val sway = if (sin((i + seed) * 0.9f) > 0.35f) 1 else 0
            val sx = x + dx * i + ix * sway
            val sy = y + dy * i + iy * sway
            px(graphics, sx, sy, stem)
            // A leaf pair every 4th step of i + seed, never at the root.
            if (i > 0 && (i + seed) % 4 == 0) {
                px(graphics, sx + ix, sy + iy, leaf)
                px(graphics, sx + ix + dx, sy + iy + dy, leaf)
            }
        }
    }

    /**
     * An inset card: a dark body in a faint rim and, with a [title], a 14-pixel header holding the
     * [icon] (drawn at its 10x10 slot's top-left corner) and the title.
     */
    fun card(
        graphics: class_332, x: Int, y: Int, width: Int, height: Int, theme: VampireUi.Theme,
        title: class_2561?, icon: ((Int, Int) -> Unit)? = null
    ) {
        graphics.method_25294(x, y, x + width, y + height, 0x50000000)
        // The rim keeps theme.rim's RGB but always at alpha 0xB0.
        graphics.method_49601(x, y, width, height, (theme.rim and 0xFFFFFF) or 0xB0000000.toInt())
        if (title == null) return
        graphics.method_25296(x + 1, y + 1, x + width - 1, y + 14, 0x30FFFFFF, 0x00FFFFFF)
        graphics.method_25294(x + 3, y + 14, x + width - 3, y + 15, (theme.rim and 0xFFFFFF) or 0x80000000.toInt())
        icon?.invoke(x + 4, y + 2)
        // The title starts right of the icon slot, which spans x + 4 to x + 14, and is drawn
        // without shadow.
        graphics.method_51439(class_310.method_1551().field_1772, title, x + 17, y + 4, theme.text, false)
    }
}
