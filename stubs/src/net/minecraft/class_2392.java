// Stand-in for Minecraft 1.20.1's ItemStackParticleEffect (intermediary class_2392): an item's breaking particle.
package net.minecraft;

public class class_2392 implements class_2394 {
    private final class_2396<class_2392> type;
    private final class_1799 stack;

    public class_2392(class_2396<class_2392> type, class_1799 stack) {
        this.type = type;
        this.stack = stack;
    }

    @Override
    public class_2396<class_2392> method_10295() { return type; }

    /**
     * Writes nothing, where the game writes the item stack.
     */
    @Override
    public void method_10294(class_2540 buf) {}

    @Override
    public String method_10293() { return class_7923.field_41180.method_10221(type) + " " + stack; }
}
