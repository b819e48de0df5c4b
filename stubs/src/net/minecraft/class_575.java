// Stand-in for Minecraft 1.20.1's IllagerEntityModel (intermediary class_575): villager-like body of illagers.
package net.minecraft;

public class class_575<T extends class_1309> extends class_5597<T> {
    private final class_630 root;

    public class_575(class_630 root) { this.root = root; }

    static class_630 root() {
        return class_620.root()
            .add("right_arm", class_630.box(40, 46, -3, -2, -2, 4, 12, 4, 0, -5, 2, 0, 64))
            .add("left_arm", class_630.box(40, 46, -1, -2, -2, 4, 12, 4, 0, 5, 2, 0, 64));
    }

    @Override
    public class_630 method_32008() { return root; }
}
