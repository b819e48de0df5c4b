// Stand-in for Minecraft 1.20.1's DrawContext (intermediary class_332): GUI drawing into a Java2D image (fills, gradients, borders, text, textures, scissor, matrices).
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.function.Consumer;
import org.joml.Matrix4f;

public class class_332 {

    public final BufferedImage image;
    private final class_310 client;
    private final double scale;
    private final class_4587 matrices = new class_4587();
    private final ArrayDeque<Rectangle> scissors = new ArrayDeque<>();

    public class_332(class_310 client, BufferedImage image, double scale) {
        this.client = client;
        this.image = image;
        this.scale = scale;
    }

    public int method_51421() { return (int) (image.getWidth() / scale); }

    public int method_51443() { return (int) (image.getHeight() / scale); }

    public class_4587 method_51448() { return matrices; }

    public void method_51741(Runnable drawer) { drawer.run(); }

    private void paint(Consumer<Graphics2D> op) {
        Graphics2D g = image.createGraphics();
        g.scale(scale, scale);
        if (!scissors.isEmpty()) g.clip(scissors.peek());
        Matrix4f m = matrices.method_23760().method_23761();
        // Only the matrix's 2D scale, shear and translation reach Java2D, and its z and
        // perspective parts are dropped.
        g.transform(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        op.accept(g);
        g.dispose();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int colour) {
        paint(g -> {
            g.setColor(new Color(colour, true));
            g.fill(rect(x1, y1, x2, y2));
        });
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colourTop, int colourBottom) {
        paint(g -> {
            g.setPaint(new GradientPaint(0, Math.min(y1, y2), new Color(colourTop, true), 0, Math.max(y1, y2), new Color(colourBottom, true)));
            g.fill(rect(x1, y1, x2, y2));
        });
    }

    private static Rectangle2D rect(int x1, int y1, int x2, int y2) {
        return new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void method_49601(int x, int y, int width, int height, int colour) {
        method_25294(x, y, x + width, y + 1, colour);
        method_25294(x, y + height - 1, x + width, y + height, colour);
        method_25294(x, y + 1, x + 1, y + height - 1, colour);
        method_25294(x + width - 1, y + 1, x + width, y + height - 1, colour);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle r = new Rectangle(x1, y1, x2 - x1, y2 - y1);
        scissors.push(scissors.isEmpty() ? r : r.intersection(scissors.peek()));
    }

    public void method_44380() { scissors.pop(); }

    public int method_51433(class_327 font, String text, int x, int y, int colour, boolean shadow) {
        int[] end = new int[1];
        paint(g -> end[0] = font.draw(g, text, x, y, colour, shadow));
        return end[0];
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int colour, boolean shadow) {
        int[] end = new int[1];
        paint(g -> end[0] = font.draw(g, text, x, y, colour, shadow));
        return end[0];
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int colour) { return method_51439(font, text, x, y, colour, true); }

    public void method_25300(class_327 font, String text, int centreX, int y, int colour) {
        method_51433(font, text, centreX - font.method_1727(text) / 2, y, colour, true);
    }

    public void method_27534(class_327 font, class_2561 text, int centreX, int y, int colour) {
        method_51439(font, text, centreX - font.method_27525(text) / 2, y, colour, true);
    }

    /**
     * The tooltip always sits 12 right of and 12 above the given point, with one border colour;
     * Minecraft moves it to stay on screen and shades its border as a gradient.
     */
    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        int left = x + 12, top = y - 12, width = font.method_27525(text);
        method_25294(left - 3, top - 3, left + width + 3, top + 11, 0xF0100010);
        method_49601(left - 3, top - 3, width + 6, 14, 0x505000FF);
        method_51439(font, text, left, top, 0xFFFFFFFF, true);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight,
                             int textureWidth, int textureHeight) {
        class_1011 pixels = client.method_1531().method_4619(texture) instanceof class_1043 t ? t.method_4525() : null;
        float[] c = RenderSystem.getShaderColor();
        // A texture without loaded pixels becomes a rectangle filled with the shader colour, and
        // loaded pixels are drawn untinted, whereas Minecraft tints the texture by the shader
        // colour.
        if (pixels == null) {
            method_25294(x, y, x + width, y + height, new Color(c[0], c[1], c[2], c[3]).getRGB());
            return;
        }
        BufferedImage source = pixels.toBufferedImage();
        float sx = source.getWidth() / (float) textureWidth, sy = source.getHeight() / (float) textureHeight;
        paint(g -> g.drawImage(source, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy),
            (int) ((u + regionWidth) * sx), (int) ((v + regionHeight) * sy), null));
    }

    /**
     * The item is drawn from its flat textures/item image, not from its model as in Minecraft.
     */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        class_2960 id = class_7923.field_41178.method_10221(stack.method_7909());
        method_25293(new class_2960(id.method_12836(), "textures/item/" + id.method_12832() + ".png"), x, y, 16, 16, 0, 0, 16, 16, 16, 16);
    }
}
