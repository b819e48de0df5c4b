// Stand-in for Minecraft 1.20.1's SimpleInventory (intermediary class_1277): a fixed number of slots.
package net.minecraft;

import java.util.Collections;
import java.util.List;

public class class_1277 implements class_1263 {
    private final List<class_1799> stacks;

    public class_1277(int size) { stacks = new java.util.ArrayList<>(Collections.nCopies(size, class_1799.field_8037)); }

    @Override
    public int method_5439() { return stacks.size(); }

    @Override
    public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }

    @Override
    public class_1799 method_5438(int slot) { return slot >= 0 && slot < stacks.size() ? stacks.get(slot) : class_1799.field_8037; }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 s = method_5438(slot);
        return s.method_7960() || amount <= 0 ? class_1799.field_8037 : s.method_7971(amount);
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 s = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return s;
    }

    /**
     * Stores the stack unchanged; Minecraft's SimpleInventory also caps its count at the per-stack
     * limit and marks itself dirty.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) { stacks.set(slot, stack); }

    /**
     * Empty here; Minecraft's SimpleInventory notifies its listeners.
     */
    @Override
    public void method_5431() {}

    @Override
    public boolean method_5443(class_1657 player) { return true; }

    @Override
    public void method_5448() { Collections.fill(stacks, class_1799.field_8037); }

    public class_1799 method_5491(class_1799 stack) {
        class_1799 rest = stack.method_7972();
        for (class_1799 s : stacks) {
            if (rest.method_7960()) return class_1799.field_8037;
            if (!s.method_7960() && class_1799.method_31577(s, rest)) {
                int n = Math.min(rest.method_7947(), Math.min(s.method_7914(), method_5444()) - s.method_7947());
                if (n > 0) {
                    s.method_7933(n);
                    rest.method_7934(n);
                }
            }
        }
        for (int i = 0; i < stacks.size() && !rest.method_7960(); i++) if (stacks.get(i).method_7960()) {
            stacks.set(i, rest);
            return class_1799.field_8037;
        }
        return rest.method_7960() ? class_1799.field_8037 : rest;
    }
}
