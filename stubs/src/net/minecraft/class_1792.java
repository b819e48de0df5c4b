// Stand-in for Minecraft 1.20.1's Item (intermediary class_1792): settings (stack size, durability, food) and the
// behaviour hooks items override, with the game's defaults (food is eaten, everything else passes).
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.List;
import java.util.UUID;

public class class_1792 implements class_1935 {

    public static final UUID field_8006 = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");

    public static final UUID field_8001 = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    private final int maxCount;
    private final int maxDamage;
    private final class_4174 food;

    public class_1792(class_1793 settings) {
        maxCount = settings.maxCount;
        maxDamage = settings.maxDamage;
        food = settings.food;
    }

    @Override
    public class_1792 method_8389() { return this; }

    public int method_7882() { return maxCount; }

    public int method_7841() { return maxDamage; }

    public boolean method_19263() { return food != null; }

    public class_4174 method_19264() { return food; }

    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        if (food == null) return class_1271.method_22430(stack);
        // Always passes false, where the game passes the food's always-edible flag.
        if (!user.method_7332(false)) return class_1271.method_22431(stack);
        user.method_6019(hand);
        return class_1271.method_22428(stack);
    }

    public class_1799 method_7861(class_1799 stack, class_1937 world, class_1309 user) {
        return food != null ? user.method_18866(world, stack) : stack;
    }

    /**
     * Always 32 for food, where the game uses 16 for snack foods.
     */
    public int method_7881(class_1799 stack) { return food == null ? 0 : 32; }

    public class_1839 method_7853(class_1799 stack) { return food == null ? class_1839.field_8952 : class_1839.field_8950; }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {}

    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { return ImmutableMultimap.of(); }

    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) { return false; }

    public class_1269 method_7847(class_1799 stack, class_1657 user, class_1309 entity, class_1268 hand) { return class_1269.field_5811; }

    public void method_7888(class_1799 stack, class_1937 world, class_1297 entity, int slot, boolean selected) {}

    public void method_7843(class_1799 stack, class_1937 world, class_1657 player) {}

    @Override
    public String toString() { return String.valueOf(class_7923.field_41178.method_10221(this)); }

    public static class class_1793 {
        int maxCount = 64;
        int maxDamage;
        class_4174 food;

        /**
         * No check here; the game throws when a damageable item is given a stack size above 1.
         */
        public class_1793 method_7889(int n) {
            maxCount = n;
            return this;
        }

        public class_1793 method_7895(int n) {
            maxDamage = n;
            maxCount = 1;
            return this;
        }

        public class_1793 method_7898(int n) { return maxDamage == 0 ? method_7895(n) : this; }

        public class_1793 method_19265(class_4174 f) {
            food = f;
            return this;
        }
    }
}
