// Stand-in for Minecraft 1.20.1's EntityAnchorArgumentType (intermediary class_2183): the anchor an entity looks from.
package net.minecraft;

public class class_2183 {

    public enum class_2184 {

        field_9853,

        field_9851
    }
}
