// Stand-in for Minecraft 1.20.1's ItemEntity (intermediary class_1542): a dropped stack that falls and is picked up by nearby players.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(class_1299.field_6052, world);
        method_5808(x, y, z, field_5974.method_43057() * 360f, 0);
        this.stack = stack;
        method_18800(field_5974.method_43058() * 0.2 - 0.1, 0.2, field_5974.method_43058() * 0.2 - 0.1);
    }

    public class_1799 method_6983() { return stack; }
    public void method_6988() { pickupDelay = 10; }
    public void method_6982(int ticks) { pickupDelay = ticks; }

    @Override
    public void method_5773() {
        super.method_5773();
        if (pickupDelay > 0) pickupDelay--;
        method_5762(0, -0.04, 0);
        moveByVelocity();
        class_243 v = method_18798();
        double f = method_24828() ? 0.588 : 0.98;
        method_18800(v.field_1352 * f, v.field_1351 * 0.98, v.field_1350 * f);
        if (!method_37908().field_9236 && pickupDelay == 0) {
            for (class_1657 p : method_37908().method_18456()) {
                // Pickup goes by centre distance under √2 blocks, whereas Minecraft uses hitbox
                // overlap and also merges nearby item stacks.
                if (p.method_5805() && method_5858(p) < 2.0) p.method_31548().method_7394(stack);
            }
        }

        if (stack.method_7960() || field_6012 >= 6000) method_31472();
    }
}
