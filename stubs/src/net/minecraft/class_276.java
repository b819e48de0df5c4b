// Stand-in for Minecraft 1.20.1's Framebuffer (intermediary class_276): a render target; its GL operations are recorded.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_276 {
    private static int ids;
    private final int id = ++ids;
    public int field_1482, field_1481, field_1480, field_1477;

    public class_276(int width, int height) { method_1234(width, height, false); }

    /**
     * Resizing here only sets the four sizes, with nothing created on the GPU; Minecraft deletes
     * and rebuilds the buffer's attachments.
     */
    public void method_1234(int width, int height, boolean getError) {
        field_1482 = field_1480 = width;
        field_1481 = field_1477 = height;
    }

    public void method_1236(float red, float green, float blue, float alpha) { RenderSystem.record("framebuffer " + id + " setClearColor " + red + " " + green + " " + blue + " " + alpha); }

    public void method_1230(boolean getError) { RenderSystem.record("framebuffer " + id + " clear"); }

    public void method_29329(class_276 other) { RenderSystem.record("framebuffer " + id + " copyDepthFrom " + other.id); }

    public void method_1235(boolean setViewport) { RenderSystem.record("framebuffer " + id + " beginWrite"); }

    public void method_1238() { RenderSystem.record("framebuffer " + id + " delete"); }
}
