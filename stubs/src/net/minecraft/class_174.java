// Stand-in for Minecraft 1.20.1's Criteria (intermediary class_174): the advancement triggers the mod fires.
package net.minecraft;

public class class_174 {

    public static final class_2010 field_1198 = new class_2010();
}
