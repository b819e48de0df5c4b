// Stand-in for Minecraft 1.20.1's SimpleFramebuffer (intermediary class_6367): a plain render target of a given size.
package net.minecraft;

public class class_6367 extends class_276 {
    /**
     * useDepth and getError are ignored, unlike Minecraft, which adds a depth attachment when
     * useDepth is set.
     */
    public class_6367(int width, int height, boolean useDepth, boolean getError) { super(width, height); }
}
