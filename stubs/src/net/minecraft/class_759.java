// Stand-in for Minecraft 1.20.1's HeldItemRenderer (intermediary class_759): first-person hands and items held by entities.
package net.minecraft;

public class class_759 {
    private final class_310 client;
    private final class_898 dispatcher;
    private final class_918 itemRenderer;

    public class_759(class_310 client, class_898 dispatcher, class_918 itemRenderer) {
        this.client = client;
        this.dispatcher = dispatcher;
        this.itemRenderer = itemRenderer;
    }

    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
                            class_4597 vertexConsumers, int light) {
        if (stack.method_7960()) return;
        itemRenderer.method_23177(entity, stack, mode, leftHanded, matrices, vertexConsumers, entity.method_37908(), light,
            class_4608.field_21444, entity.method_5628() + mode.ordinal());
    }

    public void method_22976(float tickDelta, class_4587 matrices, class_4597.class_4598 vertexConsumers, class_746 player, int light) {
        float swing = player.method_6055(tickDelta);
        float pitch = player.method_5695(tickDelta);
        // The main hand always gets the swing and equip progress is always 0, while the game
        // swings the hand that swung and eases equip progress.
        method_3228(player, tickDelta, pitch, class_1268.field_5808, swing, player.method_6047(), 0f, matrices, vertexConsumers, light);
        method_3228(player, tickDelta, pitch, class_1268.field_5810, 0f, player.method_6079(), 0f, matrices, vertexConsumers, light);
    }

    private void method_3228(class_742 player, float tickDelta, float pitch, class_1268 hand, float swingProgress, class_1799 item,
                             float equipProgress, class_4587 matrices, class_4597 vertexConsumers, int light) {
        boolean main = hand == class_1268.field_5808;
        class_1306 arm = main ? player.method_6068() : player.method_6068().method_5928();
        boolean right = arm == class_1306.field_6183;
        matrices.method_22903();
        // Only the equip offset moves the hand; swing progress and pitch are not applied.
        matrices.method_46416((right ? 1 : -1) * 0.56f, -0.52f - equipProgress * 0.6f, -0.72f);
        if (item.method_7960()) {
            if (main && !player.method_5767() && dispatcher.method_3953(player) instanceof class_1007 renderer) {
                if (right) renderer.method_4220(matrices, vertexConsumers, light, player);
                else renderer.method_4221(matrices, vertexConsumers, light, player);
            }
        } else {
            method_3233(player, item, right ? class_811.field_4322 : class_811.field_4321, !right, matrices, vertexConsumers, light);
        }
        matrices.method_22909();
    }
}
