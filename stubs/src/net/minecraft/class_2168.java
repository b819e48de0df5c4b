// Stand-in for Minecraft 1.20.1's ServerCommandSource (intermediary class_2168): who runs a command (a player or the console), permissions, feedback.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {

    public static final Set<UUID> OPERATORS = new HashSet<>();

    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_44023() {
        return player;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw CommandSyntaxException.of("A player is required to run this command here");
        return player;
    }

    public boolean method_9259(int level) {
        // Every operator passes any level, unlike the game's per-op level.
        return level <= 0 || player == null || OPERATORS.contains(player.method_5667());
    }

    /**
     * broadcastToOps is ignored, where the game also sends such feedback to other operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    public void method_9213(class_2561 message) {
        send(message);
    }

    private void send(class_2561 text) {
        if (player != null) player.method_7353(text, false);
        else System.out.println("[server] " + text.getString());
    }

    public MinecraftServer method_9211() {
        return server;
    }
}
