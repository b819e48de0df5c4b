// Stand-in for Minecraft 1.20.1's SoundCategory (intermediary class_3419): the categories in use.
package net.minecraft;

public enum class_3419 {
    /** MASTER. */ field_15250,
    /** HOSTILE. */ field_15251,
    /** NEUTRAL. */ field_15254,
    /** PLAYERS. */ field_15248
}
