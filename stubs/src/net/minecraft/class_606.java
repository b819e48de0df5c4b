// Stand-in for Minecraft 1.20.1's SkeletonEntityModel (intermediary class_606): a biped with thin limbs.
package net.minecraft;

public class class_606<T extends class_1308> extends class_572<T> {
    public class_606(class_630 root) { super(root); }

    static class_630 root() { return class_572.root(0, 2, 32); }
}
