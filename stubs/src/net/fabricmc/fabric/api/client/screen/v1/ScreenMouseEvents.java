// Stand-in for Fabric API's ScreenMouseEvents: a screen's allowMouseClick event (any false: the screen never sees the click).
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.Map;
import java.util.WeakHashMap;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

/**
 * Only allowMouseClick exists here; Fabric API also has before, after, release and scroll mouse
 * events.
 */
public final class ScreenMouseEvents {
    private ScreenMouseEvents() {}

    private static final Map<class_437, Event<AllowMouseClick>> ALLOW_CLICK = new WeakHashMap<>();

    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return ALLOW_CLICK.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AllowMouseClick.class, ls -> (sc, x, y, button) -> {
            for (AllowMouseClick l : ls) if (!l.allowMouseClick(sc, x, y, button)) return false;
            return true;
        }));
    }

    static void reset(class_437 screen) {
        ALLOW_CLICK.remove(screen);
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }
}
