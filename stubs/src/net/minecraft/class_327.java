// Stand-in for Minecraft 1.20.1's TextRenderer (intermediary class_327): a fixed 6-pixel-advance font drawn with Java2D.
package net.minecraft;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class class_327 {
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 8);

    /**
     * Every character except formatting codes is 6 wide here, while Minecraft's default font gives
     * each glyph its own width.
     */
    public int method_1727(String text) { return strip(text).length() * 6; }

    public int method_27525(class_5348 text) { return method_1727(text.getString()); }

    static String strip(String text) { return text.replaceAll("\u00a7.", ""); }

    int draw(Graphics2D g, class_5348 text, float x, float y, int colour, boolean shadow) {
        if (!(text instanceof class_2561 t)) return draw(g, text.getString(), x, y, colour, shadow);
        return (int) drawStyled(g, t, x, y, colour, shadow) + (shadow ? 1 : 0);
    }

    private float drawStyled(Graphics2D g, class_2561 text, float x, float y, int colour, boolean shadow) {
        class_5251 c = text.method_10866().method_10973();
        if (c != null) colour = colour & 0xFF000000 | c.method_27716();
        String part = text.method_10851().asString();
        draw(g, part, x, y, colour, shadow);
        x += method_1727(part);
        for (class_2561 sibling : text.method_10855()) x = drawStyled(g, sibling, x, y, colour, shadow);
        return x;
    }

    int draw(Graphics2D g, String text, float x, float y, int colour, boolean shadow) {
        text = strip(text);
        if ((colour & 0xFC000000) == 0) colour |= 0xFF000000;
        if (shadow) draw(g, text, x + 1, y + 1, (colour & 0xFCFCFC) >> 2 | colour & 0xFF000000, false);
        g.setColor(new Color(colour, true));
        g.setFont(FONT);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') continue;
            try {
                g.drawString(String.valueOf(c), x + i * 6, y + 7);
            } catch (Throwable noFont) {
                g.fillRect((int) x + i * 6, (int) y + 1, 5, 7);
            }
        }
        return (int) x + text.length() * 6 + (shadow ? 1 : 0);
    }
}
