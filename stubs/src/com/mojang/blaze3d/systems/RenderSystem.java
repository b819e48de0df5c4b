// Stand-in for Minecraft 1.20.1's RenderSystem (com.mojang.blaze3d.systems): no GPU; records the state calls of the current frame.
package com.mojang.blaze3d.systems;

import java.util.ArrayList;
import java.util.List;

public class RenderSystem {

    public static final List<String> CALLS = new ArrayList<>();
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void record(String call) { if (CALLS.size() < 10000) CALLS.add(call); }

    /**
     * Only records the call; Minecraft's RenderSystem enables OpenGL blending here.
     */
    public static void enableBlend() { record("enableBlend"); }

    public static void disableBlend() { record("disableBlend"); }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red; shaderColor[1] = green; shaderColor[2] = blue; shaderColor[3] = alpha;
        record("setShaderColor " + red + " " + green + " " + blue + " " + alpha);
    }

    public static float[] getShaderColor() { return shaderColor; }
}
