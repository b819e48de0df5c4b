// Stand-in for Minecraft 1.20.1's ItemStack (intermediary class_1799): an item, a count, durability damage and NBT,
// plus the stack's own attribute modifiers (kept on the stack, not in its NBT).
package net.minecraft;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

public class class_1799 {

    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;
    private class_2487 nbt;
    private Map<class_1304, Multimap<class_1320, class_1322>> modifiers;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public boolean method_31574(class_1792 i) { return method_7909() == i; }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }

    public int method_7947() { return method_7960() ? 0 : count; }

    public void method_7939(int n) { count = n; }

    public void method_7933(int n) { count += n; }

    public void method_7934(int n) { count -= n; }

    public int method_7914() { return method_7909().method_7882(); }

    public class_2487 method_7969() { return nbt; }

    public class_2487 method_7948() {
        if (nbt == null) nbt = new class_2487();
        return nbt;
    }

    public class_1799 method_7972() { return method_46651(count); }

    public class_1799 method_46651(int n) {
        if (method_7960()) return field_8037;
        class_1799 c = new class_1799(item, n);
        if (nbt != null) c.nbt = nbt.method_10553();
        if (modifiers != null) modifiers.forEach((slot, m) -> c.modifiers().put(slot, ArrayListMultimap.create(m)));
        return c;
    }

    public class_1799 method_7971(int n) {
        int taken = Math.min(n, count);
        class_1799 c = method_46651(taken);
        method_7934(taken);
        return c;
    }

    public boolean method_19267() { return method_7909().method_19263(); }

    public int method_7936() { return method_7909().method_7841(); }

    public boolean method_7963() { return !method_7960() && method_7936() > 0 && (nbt == null || !nbt.method_10577("Unbreakable")); }

    public int method_7919() { return nbt == null ? 0 : nbt.method_10550("Damage"); }

    public void method_7974(int d) { method_7948().method_10569("Damage", Math.max(0, d)); }

    public <T extends class_1309> void method_7956(int amount, T entity, Consumer<T> breakCallback) {
        if (entity.method_37908().field_9236 || !method_7963()) return;
        if (entity instanceof class_1657 p && p.method_31549().field_7477) return;
        // No Unbreaking chance here, and no durability criterion or broken-item stat for players,
        // which the game applies.
        method_7974(method_7919() + amount);
        if (method_7919() >= method_7936()) {
            breakCallback.accept(entity);
            method_7934(1);
            method_7974(0);
        }
    }

    private Map<class_1304, Multimap<class_1320, class_1322>> modifiers() {
        if (modifiers == null) modifiers = new HashMap<>();
        return modifiers;
    }

    public void method_7916(class_1320 attribute, class_1322 modifier, class_1304 slot) {
        modifiers().computeIfAbsent(slot, s -> ArrayListMultimap.create()).put(attribute, modifier);
    }

    public Multimap<class_1320, class_1322> method_7926(class_1304 slot) {
        if (modifiers == null) return method_7909().method_7844(slot);
        Multimap<class_1320, class_1322> m = modifiers.get(slot);
        return m == null ? ArrayListMultimap.create() : m;
    }

    public class_1271<class_1799> method_7913(class_1937 world, class_1657 user, class_1268 hand) { return method_7909().method_7836(world, user, hand); }

    public class_1269 method_7920(class_1657 user, class_1309 entity, class_1268 hand) { return method_7909().method_7847(this, user, entity, hand); }

    /**
     * Ignores amount, where the game also adds it to the player's crafted-item statistic.
     */
    public void method_7982(class_1937 world, class_1657 player, int amount) { method_7909().method_7843(this, world, player); }

    public void method_7917(class_1937 world, class_1297 entity, int slot, boolean selected) {
        if (!method_7960()) method_7909().method_7888(this, world, entity, slot, selected);
    }

    /**
     * Modifiers from method_7916 are not compared, where the game keeps them in NBT so they make
     * stacks differ.
     */
    public static boolean method_31577(class_1799 a, class_1799 b) { return a.method_31574(b.method_7909()) && Objects.equals(a.nbt, b.nbt); }

    @Override
    public String toString() { return method_7947() + " " + method_7909(); }
}
