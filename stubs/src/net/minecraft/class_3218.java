// Stand-in for Minecraft 1.20.1's ServerWorld (intermediary class_3218): the server's world; particles reach the
// client world as the game's particle packet would (parameters written and read back by the type's factory).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215();

    public class_3218(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    @Override
    public MinecraftServer method_8503() { return server; }

    @Override
    public List<class_3222> method_18456() {
        List<class_3222> out = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_3222 p) out.add(p);
        return out;
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities()) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    public Iterable<class_1297> method_27909() { return List.copyOf(entities()); }

    public class_3215 method_14178() { return chunkManager; }

    public void method_29199(long t) { timeOfDay = t; }

    public <T extends class_2394> int method_14199(T effect, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(effect);
        class_1937 client = host.Host.clientWorld;
        if (client != null) {
            class_2394 copy = copy(effect);
            class_5819 r = field_9229;
            if (count == 0) client.method_8406(copy, x, y, z, speed * dx, speed * dy, speed * dz);
            for (int i = 0; i < count; i++)
                client.method_8406(copy, x + r.method_43059() * dx, y + r.method_43059() * dy, z + r.method_43059() * dz,
                    r.method_43059() * speed, r.method_43059() * speed, r.method_43059() * speed);
        }
        // Every player in this world counts here; Minecraft counts only the players near enough to
        // be sent the particle packet.
        return method_18456().size();
    }

    @SuppressWarnings("unchecked")
    private static <T extends class_2394> class_2394 copy(T effect) {
        class_2396<T> type = (class_2396<T>) effect.method_10295();
        if (type.method_10298() == null) return effect;
        class_2540 buf = new class_2540(null);
        effect.method_10294(buf);
        return type.method_10298().method_10297(type, buf);
    }
}
