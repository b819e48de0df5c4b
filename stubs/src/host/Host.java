// The host's game: boots the stand-in server with its overworld and runs the game loop (server tick, then the client's).
package host;

import net.minecraft.class_1937;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private Host() {}

    public static MinecraftServer server;

    public static class_1937 clientWorld;

    public static Runnable clientTick;

    public static MinecraftServer boot() {
        server = new MinecraftServer();
        return server;
    }

    /**
     * One tick per call, no real-time pacing.
     */
    public static void tick() {
        server.method_3748(() -> true);
        Net.updateTracking(server);
        if (clientTick != null) clientTick.run();
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }
}
