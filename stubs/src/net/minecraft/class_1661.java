// Stand-in for Minecraft 1.20.1's PlayerInventory (intermediary class_1661): 36 main slots (0-8 the hotbar), 4 armor, 1 offhand.
package net.minecraft;

import java.util.List;

public class class_1661 implements class_1263 {
    public final class_2371<class_1799> field_7547 = class_2371.method_10213(36, class_1799.field_8037);
    public final class_2371<class_1799> field_7548 = class_2371.method_10213(4, class_1799.field_8037);
    public final class_2371<class_1799> field_7544 = class_2371.method_10213(1, class_1799.field_8037);

    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) { field_7546 = player; }

    public class_1799 method_7391() { return field_7545 >= 0 && field_7545 < 9 ? field_7547.get(field_7545) : class_1799.field_8037; }

    private List<class_1799> list(int slot) { return slot < 36 ? field_7547 : slot < 40 ? field_7548 : field_7544; }
    private static int index(int slot) { return slot < 36 ? slot : slot < 40 ? slot - 36 : 0; }

    @Override public int method_5439() { return 41; }
    @Override public class_1799 method_5438(int slot) { return slot < 0 || slot > 40 ? class_1799.field_8037 : list(slot).get(index(slot)); }
    @Override public void method_5447(int slot, class_1799 stack) { list(slot).set(index(slot), stack); }
    @Override public class_1799 method_5434(int slot, int amount) { class_1799 s = method_5438(slot); return s.method_7960() ? class_1799.field_8037 : s.method_7971(amount); }
    @Override public class_1799 method_5441(int slot) { class_1799 s = method_5438(slot); method_5447(slot, class_1799.field_8037); return s; }
    /**
     * Empty here; the game's player inventory counts each change in this call.
     */
    @Override public void method_5431() {}
    @Override public boolean method_5443(class_1657 player) { return field_7546.method_5805() && player.method_5858(field_7546) <= 64; }
    @Override public void method_5448() { for (int i = 0; i < 41; i++) method_5447(i, class_1799.field_8037); }

    @Override
    public boolean method_5442() {
        for (int i = 0; i < 41; i++) if (!method_5438(i).method_7960()) return false;
        return true;
    }

    /**
     * Fills only the 36 main slots, where the game first tries to stack onto the selected hotbar
     * slot and then the offhand.
     */
    public boolean method_7394(class_1799 stack) {
        if (stack.method_7960()) return false;
        int before = stack.method_7947();
        for (int pass = 0; pass < 2 && !stack.method_7960(); pass++) {
            for (int i = 0; i < 36 && !stack.method_7960(); i++) {
                class_1799 s = field_7547.get(i);
                if (pass == 1 && s.method_7960()) {
                    int n = Math.min(stack.method_7947(), stack.method_7914());
                    field_7547.set(i, stack.method_46651(n));
                    stack.method_7934(n);
                } else if (pass == 0 && !s.method_7960() && s.method_7909() == stack.method_7909() && java.util.Objects.equals(s.method_7969(), stack.method_7969())) {
                    int n = Math.min(stack.method_7947(), s.method_7914() - s.method_7947());
                    s.method_7933(n);
                    stack.method_7934(n);
                }
            }
        }
        if (!stack.method_7960() && field_7546.method_31549().field_7477) stack.method_7939(0);
        return stack.method_7947() < before;
    }

    public void method_7381() {
        for (int i = 0; i < 41; i++) {
            class_1799 s = method_5438(i);
            // The offhand stack gets slot 4 here, where the game passes 0.
            if (!s.method_7960()) s.method_7917(field_7546.method_37908(), field_7546, i < 36 ? i : i - 36, i == field_7545);
        }
    }

    public void method_7388() {
        for (int i = 0; i < 41; i++) {
            class_1799 s = method_5438(i);
            if (!s.method_7960()) { field_7546.method_7329(s, true, false); method_5447(i, class_1799.field_8037); }
        }
    }

    public void method_7377(class_1661 other) {
        // Copies each stack, where the game's clone shares the other inventory's stacks.
        for (int i = 0; i < 41; i++) method_5447(i, other.method_5438(i).method_7972());
        field_7545 = other.field_7545;
    }
}
