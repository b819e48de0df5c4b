// Stand-in for Minecraft 1.20.1's SimpleRegistry (intermediary class_2370): the host's registry, optionally defaulted,
// optionally loading missing entries (data-driven registries) through a loader.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2370<T> implements class_7922<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final class_2960 defaultId;
    private final Function<class_2960, T> loader;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2370(String name, String defaultId, Function<class_2960, T> loader) {
        this.key = class_5321.method_29180(new class_2960(name));
        this.defaultId = defaultId == null ? null : new class_2960(defaultId);
        this.loader = loader;
    }

    public void add(class_2960 id, T value) {
        if (byId.containsKey(id) || ids.containsKey(value)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.method_29177());
        byId.put(id, value);
        ids.put(value, id);
    }

    @Override
    public class_5321<? extends class_2378<T>> method_30517() { return key; }

    @Override
    public class_2960 method_10221(T value) { return ids.containsKey(value) || defaultId == null ? ids.get(value) : defaultId; }

    @Override
    public T method_10223(class_2960 id) {
        // Unlike the game's registry, an id that is missing is created through the loader and
        // registered on its first lookup.
        if (id != null && !byId.containsKey(id) && loader != null) add(id, loader.apply(id));
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    @Override
    public class_6880.class_6883<T> method_40290(class_5321<T> key) {
        T v = method_10223(key.method_29177());
        if (v == null) throw new IllegalStateException("Missing key in " + this.key.method_29177() + ": " + key);
        return new class_6880.class_6883<>(key, v);
    }

    @Override
    public Iterator<T> iterator() { return byId.values().iterator(); }
}
