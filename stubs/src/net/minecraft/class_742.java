// Stand-in for Minecraft 1.20.1's AbstractClientPlayerEntity (intermediary class_742): a player in the client world, with skin and game mode.
package net.minecraft;

import java.util.UUID;

public class class_742 extends class_1657 {

    public boolean spectator, creative;

    public class_742(class_638 world, UUID uuid, String name) { super(world, uuid, name); }

    public class_2960 method_3117() {
        // Never uses a downloaded skin, unlike Minecraft.
        return new class_2960("minecraft", (method_5667().hashCode() & 1) == 0 ? "textures/entity/player/wide/steve.png" : "textures/entity/player/slim/alex.png");
    }

    @Override
    public boolean method_7325() { return spectator; }

    @Override
    public boolean method_7337() { return creative; }
}
