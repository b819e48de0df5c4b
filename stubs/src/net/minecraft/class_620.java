// Stand-in for Minecraft 1.20.1's VillagerResemblingModel (intermediary class_620): villager-like body with folded arms.
package net.minecraft;

public class class_620<T extends class_1297> extends class_5597<T> {
    private final class_630 root;

    public class_620(class_630 root) { this.root = root; }

    static class_630 root() {
        // The game's folded arms add two upright side cuboids, and its hat carries a rim child;
        // here there is only the crossbar and no rim.
        class_630 arms = class_630.box(40, 38, -4, 2, -2, 8, 4, 4, 0, 0, 3, -1, 64);
        arms.field_3654 = -0.75f;
        return new class_630(new java.util.ArrayList<>(), new java.util.LinkedHashMap<>())
            .add("head", class_630.box(0, 0, -4, -10, -4, 8, 10, 8, 0, 0, 0, 0, 64)
                .add("hat", class_630.box(32, 0, -4, -10, -4, 8, 10, 8, 0.5f, 0, 0, 0, 64))
                .add("nose", class_630.box(24, 0, -1, -1, -6, 2, 4, 2, 0, 0, -2, 0, 64)))
            .add("body", class_630.box(16, 20, -4, 0, -3, 8, 12, 6, 0, 0, 0, 0, 64)
                .add("jacket", class_630.box(0, 38, -4, 0, -3, 8, 18, 6, 0.5f, 0, 0, 0, 64)))
            .add("arms", arms)
            .add("right_leg", class_630.box(0, 22, -2, 0, -2, 4, 12, 4, 0, -2, 12, 0, 64))
            .add("left_leg", class_630.box(0, 22, -2, 0, -2, 4, 12, 4, 0, 2, 12, 0, 64));
    }

    @Override
    public class_630 method_32008() { return root; }
}
