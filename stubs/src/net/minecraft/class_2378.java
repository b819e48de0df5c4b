// Stand-in for Minecraft 1.20.1's Registry (intermediary class_2378): ids to values and back.
package net.minecraft;

public interface class_2378<T> extends Iterable<T> {

    class_5321<? extends class_2378<T>> method_30517();

    class_2960 method_10221(T value);

    T method_10223(class_2960 id);

    class_6880.class_6883<T> method_40290(class_5321<T> key);

    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((class_2370<V>) registry).add(id, entry);
        return entry;
    }
}
