// Stand-in for Minecraft 1.20.1's PlayerModelPart (intermediary class_1664): the skin's toggleable overlay parts.
package net.minecraft;

public enum class_1664 {
    field_7559, field_7564, field_7568, field_7570, field_7566, field_7565, field_7563;
}
