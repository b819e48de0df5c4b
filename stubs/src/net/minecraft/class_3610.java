// Stand-in for Minecraft 1.20.1's FluidState (intermediary class_3610): empty, or water where the host's world sets it.
package net.minecraft;

public class class_3610 {

    public static final class_3610 EMPTY = new class_3610(), WATER = new class_3610();

    public boolean method_15769() { return this == EMPTY; }
}
