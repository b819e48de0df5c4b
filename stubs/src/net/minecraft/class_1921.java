// Stand-in for Minecraft 1.20.1's RenderLayer (intermediary class_1921): a named draw state with its texture; no GPU.
package net.minecraft;

import java.util.Objects;

public class class_1921 {
    public final String name;
    public final class_2960 texture;

    public class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    public static class_1921 method_23572(class_2960 texture) { return new class_1921("entity_solid", texture); }

    public static class_1921 method_23576(class_2960 texture) { return new class_1921("entity_cutout", texture); }

    public static class_1921 method_23580(class_2960 texture) { return new class_1921("entity_translucent", texture); }

    public static class_1921 method_23026(class_2960 texture) { return new class_1921("eyes", texture); }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_1921 l && l.getClass() == getClass() && l.name.equals(name) && Objects.equals(l.texture, texture);
    }

    @Override
    public int hashCode() { return name.hashCode() * 31 + Objects.hashCode(texture); }

    @Override
    public String toString() { return texture == null ? name : name + "(" + texture + ")"; }
}
