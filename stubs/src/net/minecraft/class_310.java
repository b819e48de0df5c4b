// Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310): the client's world, player, screen, options, renderers, sounds and task queue.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class class_310 implements Executor {
    private static class_310 field_1700;
    public static final boolean field_1703 = false;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public class_1297 field_1719;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final class_702 field_1713 = new class_702(null);
    private final class_1041 window = new class_1041();
    private final class_276 framebuffer = new class_276(854, 480);
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final class_918 itemRenderer = new class_918();
    private final class_898 entityRenderDispatcher = new class_898(this, itemRenderer);
    public final class_757 field_1773 = new class_757(this);
    public final class_329 field_1705 = new class_329(this);

    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private class_634 networkHandler;
    float tickDelta;

    public class_310() { field_1700 = this; }

    public static class_310 method_1551() { return field_1700; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    public float method_1488() { return tickDelta; }

    public class_898 method_1561() { return entityRenderDispatcher; }

    public class_918 method_1480() { return itemRenderer; }

    public class_1060 method_1531() { return textureManager; }

    public class_276 method_1522() { return framebuffer; }

    public class_1041 method_22683() { return window; }

    public class_1144 method_1483() { return soundManager; }

    public class_634 method_1562() { return networkHandler; }

    public void setNetworkHandler(class_634 handler) { networkHandler = handler; }


    /**
     * A null screen only clears the current one here; Minecraft then opens the title screen when
     * there is no world, or the death screen for a dead player.
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null && screen != field_1755) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }
}
