// Stand-in for Minecraft 1.20.1's AbstractSkeletonEntity (intermediary class_1547): skeletons, strays and wither skeletons.
package net.minecraft;

public class class_1547 extends class_1308 {
    public class_1547(class_1299<? extends class_1547> type, class_1937 world) { super(type, world); }
}
