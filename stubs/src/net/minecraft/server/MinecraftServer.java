// Stand-in for Minecraft 1.20.1's MinecraftServer: one overworld, the player list, the tick counter and the task
// queue that execute() feeds and each tick runs.
package net.minecraft.server;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor {
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int ticks;

    public class_3218 method_30002() { return overworld; }

    public Iterable<class_3218> method_3738() { return List.of(overworld); }

    public class_3324 method_3760() { return playerManager; }

    public int method_3780() { return ticks; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * shouldKeepTicking is ignored and only END_SERVER_TICK fires, whereas Fabric also fires
     * START_SERVER_TICK at each tick's start.
     */
    public void method_3748(BooleanSupplier shouldKeepTicking) {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (class_3218 world : method_3738()) world.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
