// Stand-in for Minecraft 1.20.1's SoundEvents (intermediary class_3417): the vanilla sounds the mod plays.
package net.minecraft;

public class class_3417 {

    public static final class_3414 field_14840 = register("entity.player.attack.strong");

    private static class_3414 register(String id) {
        class_2960 i = new class_2960(id);
        return class_2378.method_10230(class_7923.field_41172, i, class_3414.method_47908(i));
    }
}
