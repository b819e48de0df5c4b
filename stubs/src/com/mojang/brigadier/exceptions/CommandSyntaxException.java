// Stand-in for Brigadier's CommandSyntaxException: a command that failed to parse or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        // Keeps no input or cursor, unlike Brigadier.
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
    }

    public static CommandSyntaxException of(String text) {
        return new SimpleCommandExceptionType(() -> text).create();
    }
}
