// Stand-in for Minecraft 1.20.1's InputUtil (intermediary class_3675): the kinds of input a key binding can use.
package net.minecraft;

public class class_3675 {
    public enum class_307 { field_1668, field_1671, field_1672 }
}
