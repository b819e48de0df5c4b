// Stand-in for Minecraft 1.20.1's SoundInstance (intermediary class_1113): a sound the client plays.
package net.minecraft;

public interface class_1113 {
    static class_5819 method_43221() { return class_5819.method_43047(); }

    class_2960 method_4775();
}
