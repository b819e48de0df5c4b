// Stand-in for Minecraft 1.20.1's PlayerAbilities (intermediary class_1656): creative mode, invulnerability and flight flags.
package net.minecraft;

public class class_1656 {

    public boolean field_7480, field_7479, field_7478, field_7477;
}
