// Stand-in for Minecraft 1.20.1's ParticleType (intermediary class_2396): a registered particle type and the
// factory that reads its parameters from a packet (none: the effect object reaches the client as it is).
package net.minecraft;

public class class_2396<T extends class_2394> {
    private final class_2394.class_2395<T> factory;

    /**
     * alwaysShow is dropped; the game keeps it.
     */
    public class_2396(boolean alwaysShow, class_2394.class_2395<T> factory) {
        this.factory = factory;
    }

    public class_2394.class_2395<T> method_10298() { return factory; }
}
