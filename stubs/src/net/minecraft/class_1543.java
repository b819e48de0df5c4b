// Stand-in for Minecraft 1.20.1's IllagerEntity (intermediary class_1543): pillagers and the other illagers.
package net.minecraft;

public class class_1543 extends class_1308 {
    public class_1543(class_1299<? extends class_1543> type, class_1937 world) { super(type, world); }
}
