// Stand-in for Minecraft 1.20.1's ServerCommandSource (intermediary class_2168): who runs a command (a player or the console), permissions, feedback.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    /** The host's operators (permission level 4), by player UUID. */
    public static final Set<UUID> OPERATORS = new HashSet<>();

    private final MinecraftServer server;
    private final class_3222 player;

    /** A player's source, or the console's when player is null. */
    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    /** getPlayer: the player running the command, or null. */
    public class_3222 method_44023() {
        return player;
    }

    /** getPlayerOrThrow. */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) throw CommandSyntaxException.of("A player is required to run this command here");
        return player;
    }

    /** hasPermissionLevel: the console and operators have every level, other players level 0. */
    public boolean method_9259(int level) {
        return level <= 0 || player == null || OPERATORS.contains(player.method_5667());
    }

    /** sendFeedback: to the player's chat (or the console). */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get());
    }

    /** sendError. */
    public void method_9213(class_2561 message) {
        send(message);
    }

    private void send(class_2561 text) {
        if (player != null) player.method_7353(text, false);
        else System.out.println("[server] " + text.getString());
    }

    /** getServer. */
    public MinecraftServer method_9211() {
        return server;
    }
}
