// Stand-in for Minecraft 1.20.1's GlStateManager (com.mojang.blaze3d.platform): texture names, binding and the uploaded images ("GPU" memory), recorded.
package com.mojang.blaze3d.platform;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_1011;
import org.lwjgl.opengl.GL11;

public class GlStateManager {

    public static final Map<Integer, class_1011> IMAGES = new HashMap<>();
    private static int nextTexture = 1;
    private static int bound;

    /**
     * Counts up from 1 in Java, where Minecraft's GlStateManager asks OpenGL for a new texture
     * name.
     */
    public static int _genTexture() { return nextTexture++; }

    public static void _bindTexture(int texture) {
        bound = texture;
        RenderSystem.record("bindTexture " + texture);
    }

    public static void _deleteTexture(int texture) { IMAGES.remove(texture); }

    public static int _getTexLevelParameter(int target, int level, int pname) {
        class_1011 image = IMAGES.get(bound);
        if (image == null || level != 0) return 0;
        return pname == GL11.GL_TEXTURE_WIDTH ? image.method_4307() : pname == GL11.GL_TEXTURE_HEIGHT ? image.method_4323() : 0;
    }

    public static class_1011 boundImage() { return IMAGES.get(bound); }
}
