// Stand-in for Minecraft 1.20.1's EntityAttributes (intermediary class_5134): the attributes the mod and the host use.
package net.minecraft;

public class class_5134 {

    public static final class_1320 field_23716 = new class_1320("attribute.name.generic.max_health", 20, 1, 1024);
    public static final class_1320 field_23719 = new class_1320("attribute.name.generic.movement_speed", 0.7, 0, 1024);
    public static final class_1320 field_23721 = new class_1320("attribute.name.generic.attack_damage", 2, 0, 2048);
    public static final class_1320 field_23723 = new class_1320("attribute.name.generic.attack_speed", 4, 0, 1024);
}
