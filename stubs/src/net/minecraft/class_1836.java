// Stand-in for Minecraft 1.20.1's TooltipContext (intermediary class_1836): basic or advanced tooltips.
package net.minecraft;

@FunctionalInterface
public interface class_1836 {

    class_1836 field_41070 = () -> false;

    boolean method_8035();
}
