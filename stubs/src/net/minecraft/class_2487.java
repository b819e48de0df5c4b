// Stand-in for Minecraft 1.20.1's NbtCompound (intermediary class_2487): named values of the NBT types, read back
// with type defaults (0, false, "", empty) when missing.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class class_2487 implements class_2520 {
    private final Map<String, Object> values = new HashMap<>();

    private Number num(String key) { return values.get(key) instanceof Number n ? n : 0; }

    /**
     * Returns null when the replaced value was a number, string or array, since those are kept as
     * plain Java values; the game returns whatever element was there.
     */
    public class_2520 method_10566(String key, class_2520 e) { return values.put(key, e) instanceof class_2520 old ? old : null; }

    public void method_10569(String key, int v) { values.put(key, v); }

    public void method_10544(String key, long v) { values.put(key, v); }

    public void method_10548(String key, float v) { values.put(key, v); }

    public void method_10549(String key, double v) { values.put(key, v); }

    public void method_10582(String key, String v) { values.put(key, v); }

    public void method_10539(String key, int[] v) { values.put(key, v); }

    public void method_10556(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }

    public void method_25927(String key, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        values.put(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public int method_10550(String key) { return num(key).intValue(); }

    public long method_10537(String key) { return num(key).longValue(); }

    public float method_10583(String key) { return num(key).floatValue(); }

    public double method_10574(String key) { return num(key).doubleValue(); }

    public boolean method_10577(String key) { return num(key).byteValue() != 0; }

    public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }

    public int[] method_10561(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }

    public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }

    public boolean method_25928(String key) { return values.get(key) instanceof int[] a && a.length == 4; }

    public UUID method_25926(String key) {
        int[] a = method_10561(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4");
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    public boolean method_10545(String key) { return values.containsKey(key); }

    public void method_10551(String key) { values.remove(key); }

    @Override
    public byte method_10711() { return 10; }

    public class_2487 method_10553() {
        class_2487 c = new class_2487();
        values.forEach((k, v) -> c.values.put(k, v instanceof class_2520 e ? e.method_10707() : v instanceof int[] a ? a.clone() : v));
        return c;
    }

    @Override
    public class_2520 method_10707() { return method_10553(); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_2487 c) || !c.values.keySet().equals(values.keySet())) return false;
        for (String k : values.keySet()) if (!Objects.deepEquals(values.get(k), c.values.get(k))) return false;
        return true;
    }

    /**
     * Hashes the keys only, whereas the game hashes the whole entries map.
     */
    @Override
    public int hashCode() { return values.keySet().hashCode(); }

    @Override
    public String toString() { return values.toString(); }
}
