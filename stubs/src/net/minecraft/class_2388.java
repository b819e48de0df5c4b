// Stand-in for Minecraft 1.20.1's BlockStateParticleEffect (intermediary class_2388): a block's particle.
package net.minecraft;

public class class_2388 implements class_2394 {
    private final class_2396<class_2388> type;
    private final class_2680 state;

    public class_2388(class_2396<class_2388> type, class_2680 state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public class_2396<class_2388> method_10295() { return type; }

    /**
     * Writes nothing, unlike the game, which writes the block state's raw id.
     */
    @Override
    public void method_10294(class_2540 buf) {}

    @Override
    public String method_10293() { return class_7923.field_41180.method_10221(type) + " " + state; }
}
