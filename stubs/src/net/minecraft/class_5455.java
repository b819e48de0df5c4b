// Stand-in for Minecraft 1.20.1's DynamicRegistryManager (intermediary class_5455): registries by key.
package net.minecraft;

public interface class_5455 {

    class_5455 HOST = new class_5455() {
        @Override
        @SuppressWarnings("unchecked")
        public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
            class_2378<E> r = (class_2378<E>) class_7923.ALL.get(key.method_29177());
            if (r == null) throw new IllegalStateException("Missing registry: " + key);
            return r;
        }
    };

    <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key);
}
