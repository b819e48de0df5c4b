// Stand-in for Minecraft 1.20.1's PositionFlag (intermediary class_2709): the relative parts of a teleport.
package net.minecraft;

/**
 * The game's enum also has two rotation flags, which are absent here.
 */
public enum class_2709 {
     field_12400,
     field_12398,
     field_12403
}
