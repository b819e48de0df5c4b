// Stand-in for Minecraft 1.20.1's EntityArgumentType (intermediary class_2186): the player() argument, by name or @s/@p.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {

    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        // Only names, @s and @p work; @p picks the first listed player, not the nearest as in the
        // game.
        if (selector.equals("@s") || selector.equals("@p") && source.method_44023() != null) return source.method_9207();
        for (class_3222 p : source.method_9211().method_3760().method_14571())
            if (selector.equals("@p") || p.method_5820().equals(selector)) return p;
        throw CommandSyntaxException.of("No player was found");
    }

    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }
}
