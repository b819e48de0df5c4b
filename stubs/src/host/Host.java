// The host's game: boots the stand-in server with its overworld and runs the game loop (server tick, then the client's).
package host;

import net.minecraft.class_1937;
import net.minecraft.server.MinecraftServer;

public final class Host {
    private Host() {}

    /** The running server. */
    public static MinecraftServer server;
    /** The client's world, set by the client host: server sounds and particles are played there. */
    public static class_1937 clientWorld;
    /** The client's tick, set by the client host; run after each server tick. */
    public static Runnable clientTick;

    /** A fresh server (and overworld), replacing any earlier one; the client is left to the client host. */
    public static MinecraftServer boot() {
        server = new MinecraftServer();
        return server;
    }

    /** One game tick: the server's, then the client's. */
    public static void tick() {
        server.method_3748(() -> true);
        Net.updateTracking(server);
        if (clientTick != null) clientTick.run();
    }

    /** n game ticks. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }
}
