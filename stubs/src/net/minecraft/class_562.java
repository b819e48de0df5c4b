// Stand-in for Minecraft 1.20.1's CreeperEntityModel (intermediary class_562): head, body and four short legs.
package net.minecraft;

public class class_562<T extends class_1297> extends class_5597<T> {
    private final class_630 root;

    public class_562(class_630 root) { this.root = root; }

    static class_630 root() {
        class_630 root = new class_630(new java.util.ArrayList<>(), new java.util.LinkedHashMap<>())
            .add("head", class_630.box(0, 0, -4, -8, -4, 8, 8, 8, 0, 0, 6, 0, 32))
            .add("body", class_630.box(16, 16, -4, 0, -2, 8, 12, 4, 0, 0, 6, 0, 32));
        String[] legs = {"right_hind_leg", "left_hind_leg", "right_front_leg", "left_front_leg"};
        for (int i = 0; i < 4; i++) root.add(legs[i], class_630.box(0, 16, -2, 0, -2, 4, 6, 4, 0, i % 2 == 0 ? -2 : 2, 18, i < 2 ? 4 : -4, 32));
        return root;
    }

    @Override
    public class_630 method_32008() { return root; }
}
