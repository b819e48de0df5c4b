// Stand-in for Minecraft 1.20.1's EntityRendererFactory (intermediary class_5617) and its Context: what renderers are built from.
package net.minecraft;

public interface class_5617<T extends class_1297> {
    class class_5618 {
        private final class_898 dispatcher;

        public class_5618(class_898 dispatcher) { this.dispatcher = dispatcher; }

        public class_898 method_32166() { return dispatcher; }
    }
}
