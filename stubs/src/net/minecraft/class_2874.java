// Stand-in for Minecraft 1.20.1's DimensionType (intermediary class_2874): the overworld's, with a sky.
package net.minecraft;

public class class_2874 {

    public static final class_2874 OVERWORLD = new class_2874();

    public boolean comp_642() { return true; }

    public float method_28528(long time) {
        double d = (time / 24000.0 - 0.25) - Math.floor(time / 24000.0 - 0.25);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0f;
    }
}
