// Stand-in for Minecraft 1.20.1's TextColor (intermediary class_5251): an RGB text colour, named when it is a Formatting colour.
package net.minecraft;

public class class_5251 {
    private final int rgb;
    private final String name;

    private class_5251(int rgb, String name) {
        this.rgb = rgb;
        this.name = name;
    }

    public int method_27716() { return rgb; }

    public String method_27721() { return name != null ? name : String.format("#%06X", rgb); }

    public static class_5251 method_27718(class_124 f) { return f.method_543() ? new class_5251(f.method_532(), f.method_537()) : null; }

    public static class_5251 method_27719(String s) {
        // A malformed hex value throws NumberFormatException here, while Minecraft catches it and
        // returns null.
        if (s.startsWith("#")) return new class_5251(Integer.parseInt(s.substring(1), 16), null);
        class_124 f = class_124.method_533(s);
        return f == null ? null : method_27718(f);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_5251 c && c.rgb == rgb; }

    @Override
    public int hashCode() { return rgb; }
}
