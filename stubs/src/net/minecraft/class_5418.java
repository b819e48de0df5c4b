// Stand-in for Minecraft 1.20.1's AbstractPiglinEntity (intermediary class_5418): piglins.
package net.minecraft;

public class class_5418 extends class_1308 {
    public class_5418(class_1299<? extends class_5418> type, class_1937 world) { super(type, world); }
}
