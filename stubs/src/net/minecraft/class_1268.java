// Stand-in for Minecraft 1.20.1's Hand (intermediary class_1268).
package net.minecraft;

public enum class_1268 {
    /** MAIN_HAND. */
    field_5808,
    /** OFF_HAND. */
    field_5810
}
