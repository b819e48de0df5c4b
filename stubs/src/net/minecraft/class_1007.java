// Stand-in for Minecraft 1.20.1's PlayerEntityRenderer (intermediary class_1007): the player model with skin, overlays and first-person arms.
package net.minecraft;

public class class_1007 extends class_922<class_742, class_591<class_742>> {
    /**
     * No feature layers are added here, unlike vanilla, which adds armor, held item, cape and
     * similar layers.
     */
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(context, new class_591<>(class_591.root(), slim), 0.5f);
    }

    @Override
    public class_2960 method_3931(class_742 player) { return player.method_3117(); }

    @Override
    protected class_1921 method_24302(class_742 player, boolean visible, boolean translucent, boolean glowing) {
        // The translucent and glowing flags are ignored: an invisible player gets null, where
        // vanilla gives a translucent or outline layer.
        return visible ? class_1921.method_23580(method_3931(player)) : null;
    }

    @Override
    public void method_3936(class_742 player, float yaw, float tickDelta, class_4587 matrices, class_4597 vertexConsumers, int light) {
        method_4218(player);
        super.method_3936(player, yaw, tickDelta, matrices, vertexConsumers, light);
    }

    @Override
    protected void method_4042(class_742 player, class_4587 matrices, float tickDelta) { matrices.method_22905(0.9375f, 0.9375f, 0.9375f); }

    /**
     * Unlike vanilla, this pose step never sets sneaking or the arm poses from held items.
     */
    private void method_4218(class_742 player) {
        class_591<class_742> model = method_4038();
        if (player.method_7325()) {
            model.method_2805(false);
            model.field_3398.field_3665 = model.field_3394.field_3665 = true;
            return;
        }
        model.method_2805(true);
        model.field_3394.field_3665 = player.method_7348(class_1664.field_7563);
        model.field_3483.field_3665 = player.method_7348(class_1664.field_7564);
        model.field_3484.field_3665 = player.method_7348(class_1664.field_7568);
        model.field_3486.field_3665 = player.method_7348(class_1664.field_7570);
        model.field_3482.field_3665 = player.method_7348(class_1664.field_7566);
        model.field_3479.field_3665 = player.method_7348(class_1664.field_7565);
    }

    public void method_4220(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
        method_23205(matrices, vertexConsumers, light, player, method_4038().field_3401, method_4038().field_3486);
    }

    public void method_4221(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player) {
        method_23205(matrices, vertexConsumers, light, player, method_4038().field_27433, method_4038().field_3484);
    }

    private void method_23205(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, class_630 arm, class_630 sleeve) {
        class_591<class_742> model = method_4038();
        method_4218(player);
        model.field_3447 = 0f;
        model.field_3400 = false;
        model.method_2819(player, 0f, 0f, 0f, 0f, 0f);
        arm.field_3654 = 0f;
        arm.method_22698(matrices, vertexConsumers.getBuffer(class_1921.method_23572(player.method_3117())), light, class_4608.field_21444);
        sleeve.field_3654 = 0f;
        sleeve.method_22698(matrices, vertexConsumers.getBuffer(class_1921.method_23580(player.method_3117())), light, class_4608.field_21444);
    }
}
