// Stand-in for Minecraft 1.20.1's ServerPlayNetworkHandler (intermediary class_3244): a player's connection; a teleport request moves the player.
package net.minecraft;

import java.util.Set;
import net.minecraft.server.MinecraftServer;

public class class_3244 {
    public class_3222 field_14140;
    private final MinecraftServer server;

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        field_14140 = player;
    }

    /**
     * The player is moved at once here; Minecraft sends a position packet and waits for the client
     * to confirm it.
     */
    public void method_14360(double x, double y, double z, float yaw, float pitch, Set<class_2709> relative) {
        class_3222 p = field_14140;
        p.method_5808(relative.contains(class_2709.field_12400) ? p.method_23317() + x : x,
            relative.contains(class_2709.field_12398) ? p.method_23318() + y : y,
            relative.contains(class_2709.field_12403) ? p.method_23321() + z : z, yaw, pitch);
        p.method_5847(yaw);
    }

}
