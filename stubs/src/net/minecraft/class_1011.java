// Stand-in for Minecraft 1.20.1's NativeImage (intermediary class_1011): ABGR pixels in memory, read from PNG or from the bound texture.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    private final int width, height;
    private final int[] pixels;

    public class_1011(int width, int height, boolean useStb) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public static class_1011 method_4309(InputStream stream) throws IOException {
        BufferedImage png = ImageIO.read(stream);
        if (png == null) throw new IOException("Bad image");
        class_1011 image = new class_1011(png.getWidth(), png.getHeight(), false);
        for (int y = 0; y < image.height; y++) for (int x = 0; x < image.width; x++) image.method_4305(x, y, swap(png.getRGB(x, y)));
        return image;
    }

    static int swap(int colour) { return colour & 0xFF00FF00 | (colour & 0xFF) << 16 | colour >> 16 & 0xFF; }

    public int method_4307() { return width; }

    public int method_4323() { return height; }

    /**
     * Coordinates are not bounds-checked here; Minecraft's NativeImage throws
     * IllegalArgumentException for a pixel outside the image.
     */
    public int method_4315(int x, int y) { return pixels[y * width + x]; }

    public void method_4305(int x, int y, int colour) { pixels[y * width + x] = colour; }

    public void method_4327(int level, boolean removeAlpha) {
        class_1011 source = GlStateManager.boundImage();
        if (source == null) return;
        for (int y = 0; y < Math.min(height, source.height); y++) {
            for (int x = 0; x < Math.min(width, source.width); x++) {
                int c = source.method_4315(x, y);
                method_4305(x, y, removeAlpha ? c | 0xFF000000 : c);
            }
        }
    }

    public BufferedImage toBufferedImage() {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) out.setRGB(x, y, swap(method_4315(x, y)));
        return out;
    }

    /**
     * Does nothing here; Minecraft's NativeImage frees its native pixel memory on close.
     */
    @Override
    public void close() { }
}
