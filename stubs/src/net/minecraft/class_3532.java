// Stand-in for Minecraft 1.20.1's MathHelper (intermediary class_3532).
package net.minecraft;

public class class_3532 {

    public static float method_15393(float d) {
        float f = d % 360f;
        if (f >= 180f) f -= 360f;
        if (f < -180f) f += 360f;
        return f;
    }

    public static float method_15388(float from, float to, float max) {
        return from + Math.max(-max, Math.min(max, method_15393(to - from)));
    }

    public static double method_16436(double delta, double start, double end) { return start + delta * (end - start); }
}
