package name.modid.client

import kotlin.math.roundToInt
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_357
import net.minecraft.class_4185
import net.minecraft.class_5244

/**
 * Shared visuals for the in-game menus: themed palettes, ornamented panels, and the frame that every control below
 * draws itself with.
 */
@Environment(EnvType.CLIENT)
object VampireUi {

    @Environment(EnvType.CLIENT)
    class Theme(
        val rim: Int, val rimHover: Int, val top: Int, val bottom: Int,
        val text: Int, val accent: Int,
        /** Gradient of body panels (`panel`). */
        val panelTop: Int, val panelBottom: Int
    )

    /**
     * The arguments follow the constructor order: rim, rimHover, top, bottom, text, accent,
     * panelTop, panelBottom. Colours are ARGB, and the panel colours use alpha 0xF0 so that a
     * little of the world shows through.
     */
    val BLOOD = Theme(0xFF7A0F18.toInt(), 0xFFE0303C.toInt(), 0xFF2C0910.toInt(), 0xFF120306.toInt(), 0xFFEAD8D8.toInt(), 0xFFD8202E.toInt(), 0xF0260509.toInt(), 0xF00A0103.toInt())
    val NIGHT = Theme(0xFF7A5A28.toInt(), 0xFFE0B860.toInt(), 0xFF1E1230.toInt(), 0xFF0A0612.toInt(), 0xFFEDE4C4.toInt(), 0xFFE0B860.toInt(), 0xF0160B24.toInt(), 0xF0050208.toInt())
    val BLOODLINE = Theme(0xFF5A1A6A.toInt(), 0xFFC04AD8.toInt(), 0xFF22082C.toInt(), 0xFF0C0210.toInt(), 0xFFEAD8F0.toInt(), 0xFFB040D0.toInt(), 0xF01C0624.toInt(), 0xF0070109.toInt())
    val CRIMSON = Theme(0xFF8A1A22.toInt(), 0xFFFF5A64.toInt(), 0xFF34080E.toInt(), 0xFF140305.toInt(), 0xFFF2DEDE.toInt(), 0xFFFF3A48.toInt(), 0xF02A0610.toInt(), 0xF00C0104.toInt())
    val EMBER = Theme(0xFF8A5422.toInt(), 0xFFF0A050.toInt(), 0xFF2E160A.toInt(), 0xFF120804.toInt(), 0xFFF2E2CC.toInt(), 0xFFF08A30.toInt(), 0xF0221008.toInt(), 0xF00A0402.toInt())
    val IRON = Theme(0xFF4A4E5A.toInt(), 0xFFB8C0D0.toInt(), 0xFF1C1E24.toInt(), 0xFF0A0B0E.toInt(), 0xFFE0E4EC.toInt(), 0xFFC81E2C.toInt(), 0xF0141519.toInt(), 0xF0050507.toInt())

    /** Body panel: gradient body, shaded header and footer, a triple frame and an ornament in each corner. */
    fun panel(graphics: class_332, left: Int, top: Int, width: Int, height: Int, theme: Theme) {
        val right = left + width
        val bottom = top + height
        // Outer drop shadow
        graphics.method_25294(left - 3, top - 3, right + 3, bottom + 3, 0xA0000000.toInt())
        graphics.method_25296(left, top, right, bottom, theme.panelTop, theme.panelBottom)
        // Header strip with a soft bottom fade, footer darkening at the bottom edge
        graphics.method_25296(left, top, right, top + 24, 0x90000000.toInt(), 0x00000000)
        graphics.method_25296(left, bottom - 30, right, bottom, 0x00000000, 0xA0000000.toInt())
        // Side vignette
        graphics.method_25294(left, top, left + 5, bottom, 0x40000000)
        graphics.method_25294(right - 5, top, right, bottom, 0x40000000)
        // Frame: dark outer edge, theme rim, faint inner line
        graphics.method_49601(left - 2, top - 2, width + 4, height + 4, 0xFF000000.toInt())
        graphics.method_49601(left - 1, top - 1, width + 2, height + 2, theme.rim)
        /**
         * The inner line reuses the rim RGB at a fixed alpha of 0x50. The width and height shrink
         * by 4 because the line is inset 2 pixels on every side.
         */
        graphics.method_49601(left + 2, top + 2, width - 4, height - 4, (theme.rim and 0xFFFFFF) or 0x50000000)

        /**
         * The order of the corners does not matter. Each ornament only touches the pixels near its
         * own corner.
         */
        val corners =
            listOf(
                Corner(left, top, 1, 1),
                Corner(right - 1, top, -1, 1),
                Corner(left, bottom - 1, 1, -1),
                Corner(right - 1, bottom - 1, -1, -1)
            )
        corners.forEach { (x, y, dx, dy) -> ornament(graphics, x, y, dx, dy, theme) }
    }

    @Environment(EnvType.CLIENT) private data class Corner(val x: Int, val y: Int, val dx: Int, val dy: Int)

    /** Corner ornament: two bright arms along the edges, a diagonal with side pixels, and an accent pixel. */
    private fun ornament(graphics: class_332, x: Int, y: Int, dx: Int, dy: Int, theme: Theme) {
        // One pixel at (ox, oy) from the corner, mirrored by the corner's direction
        fun px(ox: Int, oy: Int, color: Int) {
            // dx and dy are ±1, so the same offsets are mirrored into each corner. The right and
            // bottom corners start at right-1 and bottom-1 so that they stay inside the panel.
            graphics.method_25294(x + ox * dx, y + oy * dy, x + ox * dx + 1, y + oy * dy + 1, color)
        }

        for (i in 0..7) {
            px(i, 0, theme.rimHover)
            px(0, i, theme.rimHover)
        }
        for (i in 1..4) {
            px(i, i, theme.rim)
        }
        px(5, 2, theme.rim)
        px(2, 5, theme.rim)
        px(6, 1, theme.rim)
        px(1, 6, theme.rim)
        px(3, 3, theme.accent)
    }

    /** Divider: a line on each side, the left one fading in, and a small square gem in the middle. */
    fun divider(graphics: class_332, left: Int, right: Int, y: Int, theme: Theme) {
        val c = (left + right) / 2
        // Pixel by pixel, the left line blends from the rim RGB with zero alpha to the rim, so it
        // fades in from transparent. The lines stop 5 pixels short of the centre to leave room
        // for the gem.
        for (x in left until c - 5) {
            graphics.method_25294(x, y, x + 1, y + 1, VampireArt.lerp(theme.rim and 0xFFFFFF, theme.rim, (x - left + 1f) / (c - 5 - left)))
        }
        graphics.method_25296(c + 5, y, right, y + 1, theme.rim, theme.rim)
        // Gem: dark outline, accent fill, bright top-left pixel
        graphics.method_25294(c - 2, y - 2, c + 3, y + 3, 0xFF000000.toInt())
        graphics.method_25294(c - 1, y - 1, c + 2, y + 2, theme.accent)
        // This is a single pixel, because the rectangle is 1×1.
        graphics.method_25294(c - 1, y - 1, c, y, 0xFFFFFFFF.toInt())
    }

    /**
     * Label + value on one row: the value sits at the right, the label at the left, and either one shrinks (down to
     * a floor) when the text is too long for the row.
     */
    fun drawLabelAndValue(
        graphics: class_332,
        label: class_2561,
        value: class_2561,
        left: Int,
        right: Int,
        y: Int,
        labelColor: Int,
        valueColor: Int
    ) {
        val font = class_310.method_1551().field_1772
        val gap = 5
        val room = right - left - gap
        val labelW = font.method_27525(label).toFloat()
        val valueW = font.method_27525(value).toFloat()
        if (labelW + valueW <= room) {
            graphics.method_51439(font, label, left, y, labelColor, true)
            graphics.method_51439(font, value, right - valueW.toInt(), y, valueColor, true)
            return
        }
        // Too long to fit whole: the value shrinks only as far as the unscaled label needs, and the label shrinks to
        // whatever is left; neither goes below 0.66.
        val valueScale = ((room - labelW) / valueW).coerceIn(0.66f, 1f)
        val labelScale = ((room - valueW * valueScale) / labelW).coerceIn(0.66f, 1f)

        // Draws the text scaled, vertically centred on the unscaled line
        fun scaled(font: class_327, text: class_2561, x: Float, scale: Float, color: Int) {
            val pose = graphics.method_51448()
            // The push is matched by the pop below, so the translate and scale never leak into
            // later drawing.
            pose.method_22903()
            // The 8 is the line height assumed for the font. At scale 0.75 the text is 6 tall, so
            // it drops 1 pixel to stay centred on the unscaled line.
            pose.method_46416(x, y + (8f - 8f * scale) / 2f, 0f)
            pose.method_22905(scale, scale, 1f)
            graphics.method_51439(font, text, 0, 0, color, true)
            pose.method_22909()
        }

        scaled(font, label, left.toFloat(), labelScale, labelColor)
        scaled(font, value, right - valueW * valueScale, valueScale, valueColor)
    }

    /**
     * Frame for every control: gradient body with a lit top edge and shadowed foot, a rim, and, while hovered and
     * active, a pulsing outer glow with an accent pip below the frame.
     */
    fun drawFrame(graphics: class_332, x: Int, y: Int, width: Int, height: Int, theme: Theme, hovered: Boolean, active: Boolean) {
        // The pulse runs from 0 to 1 over a sine period of about 2π·220 ms, roughly 1.4 s, and is
        // 0 unless the control is both hovered and active. Because of that, the glow block below
        // never runs on idle controls.
        val pulse = if (hovered && active) (kotlin.math.sin(class_156.method_658() / 220.0) * 0.5 + 0.5).toFloat() else 0f
        // Body with a subtle vertical shade
        graphics.method_25294(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF000000.toInt())
        // An inactive control swaps the top of its gradient for a fixed dark colour but keeps the
        // theme bottom.
        graphics.method_25296(x, y, x + width, y + height, if (active) theme.top else 0xFF161214.toInt(), theme.bottom)
        // Bevel: light top edge, dark foot
        graphics.method_25294(x, y, x + width, y + 1, 0x30FFFFFF)
        graphics.method_25294(x, y + height - 1, x + width, y + height, 0x60000000)
        // Rim: grey when inactive, brighter when hovered
        val rim = if (!active) 0xFF2A2024.toInt() else if (hovered) theme.rimHover else theme.rim
        graphics.method_49601(x, y, width, height, rim)
        if (pulse > 0f) {
            // At full pulse the alpha is 80 of 255. Only the rim colour's RGB is kept, and the
            // computed alpha is shifted into the top byte.
            val a = (pulse * 80).roundToInt()
            graphics.method_49601(x - 1, y - 1, width + 2, height + 2, (a shl 24) or (theme.rimHover and 0xFFFFFF))
            val mid = x + width / 2
            // The pip hangs below the frame, 2 pixels wide and 1 to 4 tall as the pulse grows.
            graphics.method_25294(mid - 1, y + height, mid + 1, y + height + 1 + (pulse * 3).roundToInt(), theme.accent)
        }
    }

    /** Vampire button: themed frame with a centred label, muted when inactive. */
    @Environment(EnvType.CLIENT)
    class VampireButton(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        message: class_2561,
        private val theme: Theme,
        onPress: class_4185.class_4241
    ) : class_4185(x, y, width, height, message, onPress, class_4185.field_40754) {
        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val color = if (field_22763) theme.text else 0xFF6A5E62.toInt()
            val font = class_310.method_1551().field_1772
            // The 8 is the assumed text height, used for vertical centring.
            graphics.method_27534(font, method_25369(), method_46426() + field_22758 / 2, method_46427() + (field_22759 - 8) / 2, color)
        }
    }

    /**
     * Cycler row: label on the left, the current value on the right and a `›` chevron at the right edge, all muted
     * when inactive.
     */
    @Environment(EnvType.CLIENT)
    class VampireCycler(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        private val label: class_2561,
        private val theme: Theme,
        private val value: () -> class_2561,
        onPress: class_4185.class_4241
    ) : class_4185(x, y, width, height, label, onPress, class_4185.field_40754) {

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val font = class_310.method_1551().field_1772
            val labelY = method_46427() + (field_22759 - 8) / 2
            // Chevron flush to the right edge
            val chevronWidth = font.method_1727("›")
            graphics.method_51433(
                font,
                "›",
                method_46426() + field_22758 - 5 - chevronWidth,
                labelY,
                if (field_22763) theme.rimHover else 0xFF6A5E62.toInt(),
                false
            )
            val labelColor = if (field_22763) theme.text else 0xFF6A5E62.toInt()
            val valueColor = if (field_22763) theme.rimHover else 0xFF6A5E62.toInt()
            // The right edge is pulled in a further 6 pixels, past the 5-pixel margin, so that the
            // value never runs into the chevron drawn just before.
            drawLabelAndValue(graphics, label, value(), method_46426() + 5, method_46426() + field_22758 - 5 - 6, labelY, labelColor, valueColor)
        }
    }

    /**
     * Slider drawn through the same frame. With both a `label` and a `valueText` it shows them split across the row
     * above a thin track with a knob; otherwise it draws a filled bar with a handle and the centred message.
     */
    @Environment(EnvType.CLIENT)
    abstract class VampireSlider(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        value: Double,
        private val theme: Theme
    ) : class_357(x, y, width, height, class_5244.field_39003, value) {
        /** When both return non-null, the slider splits the row into label and value. */
        open fun label(): class_2561? = null
        open fun valueText(): class_2561? = null

        init {
            // This runs once at construction so that the message matches the initial value.
            // Subclasses' overrides are called here, before their own fields are initialised.
            method_25346()
        }

        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val font = class_310.method_1551().field_1772
            val label = label()
            val shown = valueText()
            // Both label() and valueText() must be non-null for the split layout. If only one is
            // given, the plain bar with the message is drawn instead.
            val split = label != null && shown != null
            if (split) {
                // Thin track with a fill up to the knob
                val trackY = method_46427() + field_22759 - 3
                graphics.method_25294(method_46426() + 3, trackY, method_46426() + field_22758 - 3, trackY + 1, 0xFF2A2428.toInt())
                // field_22753 is used as a 0–1 fraction. The fill spans the track width minus
                // 3-pixel margins, for example a width of 100 at 0.5 gives x+3+47.
                val fill = method_46426() + 3 + ((field_22758 - 6) * field_22753).roundToInt()
                graphics.method_25294(method_46426() + 3, trackY, fill, trackY + 1, if (field_22763) theme.accent else 0xFF4A3E42.toInt())
                // The clamp keeps the 4-wide knob inside the frame at both ends of the value
                // range.
                val knob = (fill - 2).coerceIn(method_46426() + 2, method_46426() + field_22758 - 6)
                graphics.method_25294(knob, trackY - 2, knob + 4, trackY + 2, 0xFF000000.toInt())
                graphics.method_25294(
                    knob + 1,
                    trackY - 1,
                    knob + 3,
                    trackY + 1,
                    if (!field_22763) 0xFF4A3E42.toInt() else if (field_22762) theme.rimHover else theme.text
                )
            } else {
                val fill = method_46426() + 2 + ((field_22758 - 4) * field_22753).roundToInt()
                graphics.method_25296(
                    method_46426() + 2,
                    method_46427() + field_22759 - 3,
                    fill,
                    method_46427() + field_22759 - 1,
                    theme.accent,
                    (theme.accent and 0xFFFFFF) or 0x80000000.toInt()
                )
                // The handle is 6 wide, so it travels across width-6 pixels, from x at 0 to
                // x+width-6 at 1.
                val handle = method_46426() + ((field_22758 - 6) * field_22753).roundToInt()
                graphics.method_25294(handle, method_46427() + 1, handle + 6, method_46427() + field_22759 - 1, 0xFF000000.toInt())
                graphics.method_25294(handle + 1, method_46427() + 2, handle + 5, method_46427() + field_22759 - 2, if (field_22762) theme.rimHover else theme.rim)
                graphics.method_25294(handle + 1, method_46427() + 2, handle + 5, method_46427() + 3, 0x60FFFFFF)
            }
            // In the split layout the text is raised 1 pixel so that it clears the track drawn 3
            // pixels above the bottom.
            val textY = method_46427() + (field_22759 - 8) / 2 - if (split) 1 else 0
            if (label != null && shown != null) {
                drawLabelAndValue(
                    graphics, label, shown, method_46426() + 5, method_46426() + field_22758 - 5, textY,
                    if (field_22763) theme.text else 0xFF6A5E62.toInt(),
                    if (field_22763) theme.rimHover else 0xFF6A5E62.toInt()
                )
            } else {
                graphics.method_27534(
                    font,
                    method_25369(),
                    method_46426() + field_22758 / 2,
                    textY,
                    if (field_22763) theme.text else 0xFF6A5E62.toInt()
                )
            }
        }
    }

    /** Toggle as a chip: label left, a switch pill right filling with the theme accent when on. */
    @Environment(EnvType.CLIENT)
    class VampireToggle(
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        private val label: class_2561,
        private val theme: Theme,
        private val get: () -> Boolean,
        onPress: class_4185.class_4241
    ) : class_4185(x, y, width, height, label, onPress, class_4185.field_40754) {
        override fun method_48579(graphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
            drawFrame(graphics, method_46426(), method_46427(), field_22758, field_22759, theme, field_22762, field_22763)
            val font = class_310.method_1551().field_1772
            graphics.method_51439(
                font,
                label,
                method_46426() + 5,
                method_46427() + (field_22759 - 8) / 2,
                if (field_22763) theme.text else 0xFF6A5E62.toInt(),
                true
            )
            // Switch pill
            val on = get()
            val pillW = 18
            val pillH = 8
            val px = method_46426() + field_22758 - pillW - 5
            val py = method_46427() + (field_22759 - pillH) / 2
            graphics.method_25294(px - 1, py - 1, px + pillW + 1, py + pillH + 1, 0xFF000000.toInt())
            graphics.method_25294(
                px,
                py,
                px + pillW,
                py + pillH,
                if (!field_22763) 0xFF241C20.toInt() else if (on) (theme.accent and 0xFFFFFF) or 0xA0000000.toInt() else 0xFF2A2226.toInt()
            )
            // The knob is 8 wide and sits at the right end of the 18-wide pill when on, and at the
            // left end when off.
            val knob = if (on) px + pillW - 8 else px
            graphics.method_25294(
                knob,
                py,
                knob + 8,
                py + pillH,
                if (!field_22763) 0xFF4A3E42.toInt() else if (on) theme.rimHover else 0xFF8A7E82.toInt()
            )
            graphics.method_25294(knob, py, knob + 8, py + 1, 0x60FFFFFF)
        }
    }
}
