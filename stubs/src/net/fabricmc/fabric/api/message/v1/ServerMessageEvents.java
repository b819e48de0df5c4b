// Stand-in for Fabric API's ServerMessageEvents: ALLOW_CHAT_MESSAGE and ALLOW_COMMAND_MESSAGE (any false blocks it).
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2168;
import net.minecraft.class_2556;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

/**
 * Fabric API also has ALLOW_GAME_MESSAGE and after-send CHAT, GAME and COMMAND_MESSAGE events;
 * only these two exist here.
 */
public final class ServerMessageEvents {
    private ServerMessageEvents() {}

    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = EventFactory.createArrayBacked(AllowChatMessage.class, ls -> (m, s, p) -> {
        for (AllowChatMessage l : ls) if (!l.allowChatMessage(m, s, p)) return false;
        return true;
    });

    public static final Event<AllowCommandMessage> ALLOW_COMMAND_MESSAGE = EventFactory.createArrayBacked(AllowCommandMessage.class, ls -> (m, s, p) -> {
        for (AllowCommandMessage l : ls) if (!l.allowCommandMessage(m, s, p)) return false;
        return true;
    });

    @FunctionalInterface
    public interface AllowChatMessage {
        boolean allowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params);
    }

    @FunctionalInterface
    public interface AllowCommandMessage {
        boolean allowCommandMessage(class_7471 message, class_2168 source, class_2556.class_7602 params);
    }
}
