// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs a command line against them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /**
     * Keeps the first child that parses at each word and never backtracks, where Brigadier tries
     * every branch that fits and keeps the best parse; the error texts also differ from
     * Brigadier's.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            CommandNode<S> next = null;
            int start = reader.getCursor();
            for (int pass = 0; pass < 2 && next == null; pass++)
                for (CommandNode<S> child : node.getChildren()) {
                    if ((child.getType() == null) != (pass == 0) || !child.canUse(source)) continue;
                    reader.setCursor(start);
                    Object value = null;
                    try {
                        if (child.getType() == null) {
                            if (!reader.readUnquotedString().equals(child.getName())) continue;
                        } else value = child.getType().parse(reader);
                    } catch (CommandSyntaxException e) {
                        continue;
                    }
                    if (reader.canRead() && reader.peek() != ' ') continue;
                    if (value != null) args.put(child.getName(), value);
                    next = child;
                    break;
                }
            if (next == null) {
                reader.setCursor(start);
                throw CommandSyntaxException.of((node == root ? "Unknown command: " : "Incorrect argument for command: ") + reader.getRemaining());
            }
            node = next;
            if (reader.canRead()) reader.skip();
        }
        if (node.getCommand() == null) throw CommandSyntaxException.of("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
