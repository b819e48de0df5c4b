// Stand-in for Minecraft 1.20.1's CommandManager (intermediary class_2170): the server's command dispatcher, built
// with the mods' commands (CommandRegistrationCallback) and /msg, and running command lines.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.server.MinecraftServer;

public class class_2170 {
    private static final Map<MinecraftServer, class_2170> MANAGERS = new WeakHashMap<>();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170(class_5364 environment, class_7157 registryAccess) {

        ArgumentType<String> message = reader -> {
            String rest = reader.getRemaining();
            reader.setCursor(reader.getString().length());
            return rest;
        };
        // Only /msg is registered here besides the mods' commands, whereas the game's manager
        // registers every vanilla command; this /msg also sends plain text rather than a signed
        // chat message.
        dispatcher.register(method_9247("msg").then(method_9244("targets", class_2186.method_9305())
            .then(method_9244("message", message).executes(c -> say(c, class_2186.method_9315(c, "targets"), "%s whispers to you: %s")))));
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, environment);
    }

    private static int say(CommandContext<class_2168> c, class_3222 to, String format) {
        class_2168 source = c.getSource();
        // The event gets null for the message and the parameters, where Fabric passes the signed
        // message and its type.
        if (!ServerMessageEvents.ALLOW_COMMAND_MESSAGE.invoker().allowCommandMessage(null, source, null)) return 0;
        String name = source.method_44023() == null ? "Server" : source.method_44023().method_5820();
        class_2561 text = class_2561.method_43470(String.format(format, name, c.getArgument("message", String.class)));
        to.method_7353(text, false);
        return 1;
    }

    public static synchronized class_2170 of(MinecraftServer server) {
        return MANAGERS.computeIfAbsent(server, s -> new class_2170(class_5364.field_25419, new class_7157()));
    }

    public static int run(class_3222 player, String command) {
        return of(player.method_5682()).method_44252(new class_2168(player.method_5682(), player), command);
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public int method_44252(class_2168 source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command: " + e));
        }
        return 0;
    }

    public enum class_5364 {

        field_25419,

        field_25420,

        field_25421
    }
}
