// Stand-in for Minecraft 1.20.1's Perspective (intermediary class_5498): first person, third person back or front.
package net.minecraft;

public enum class_5498 {
    field_26664, field_26665, field_26666;

    public boolean method_31034() { return this == field_26664; }

    public boolean method_31035() { return this == field_26666; }
}
