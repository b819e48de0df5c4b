// Stand-in for Minecraft 1.20.1's ConsumeItemCriterion (intermediary class_2010). The host has no advancements; it
// counts the triggers.
package net.minecraft;

public class class_2010 {

    public int triggered;

    public void method_8821(class_3222 player, class_1799 stack) { triggered++; }
}
