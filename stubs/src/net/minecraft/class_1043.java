// Stand-in for Minecraft 1.20.1's NativeImageBackedTexture (intermediary class_1043): a texture holding a NativeImage it uploads.
package net.minecraft;

import com.mojang.blaze3d.platform.GlStateManager;

public class class_1043 extends class_1044 {
    private class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
        method_4524();
    }

    public void method_4524() { if (image != null) GlStateManager.IMAGES.put(method_4624(), image); }

    public class_1011 method_4525() { return image; }

    /**
     * Leaves the image open here, unlike NativeImageBackedTexture, which closes it too.
     */
    @Override
    public void close() { method_4528(); }
}
