// Stand-in for Minecraft 1.20.1's AbstractTexture (intermediary class_1044): a texture name that can be bound.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class class_1044 implements AutoCloseable {
    protected int field_5204 = -1;

    public int method_4624() {
        if (field_5204 == -1) field_5204 = GlStateManager._genTexture();
        return field_5204;
    }

    public void method_4528() {
        if (field_5204 != -1) GlStateManager._deleteTexture(field_5204);
        field_5204 = -1;
    }

    /**
     * Binds at once on any thread, unlike AbstractTexture, which defers the bind when off the
     * render thread.
     */
    public void method_23207() { GlStateManager._bindTexture(method_4624()); }

    @Override
    public void close() { }
}
