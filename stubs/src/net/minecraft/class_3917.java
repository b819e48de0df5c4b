// Stand-in for Minecraft 1.20.1's ScreenHandlerType (intermediary class_3917): the chest-like menu types.
package net.minecraft;

public class class_3917<T extends class_1703> {

    public static final class_3917<class_1707> field_18664 = new class_3917<>();

    public static final class_3917<class_1707> field_18665 = new class_3917<>();

    public static final class_3917<class_1707> field_18667 = new class_3917<>();
}
