// Stand-in for Minecraft 1.20.1's World (intermediary class_1937): entities, time, a flat world (stone below y = 64 and
// where placed, open sky above but under placed stone, sky light fading a level a block from open sky, water only
// where set, rain only when set), sounds and particles (recorded; the client world plays them).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_1937 implements class_1922 {

    public static final int FLOOR = 64;

    public final boolean field_9236;

    public final class_5819 field_9229 = class_5819.method_43047();

    protected final List<class_1297> entities = new ArrayList<>();

    public long time, timeOfDay;

    public float rain;

    public final List<class_3414> sounds = new ArrayList<>();
    public final List<class_2394> particles = new ArrayList<>();

    protected class_1937(boolean client) { field_9236 = client; }

    public List<class_1297> entities() {
        entities.removeIf(class_1297::method_31481);
        return entities;
    }

    /**
     * Always returns true and skips a repeat add, where the game's server world returns false for
     * an entity whose UUID is already present.
     */
    public boolean method_8649(class_1297 e) {
        if (!entities.contains(e)) entities.add(e);
        return true;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities()) if (e.method_5628() == id) return e;
        return null;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (class_1297 e : entities()) if (type.isInstance(e) && e.method_5829().method_994(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public List<? extends class_1657> method_18456() {
        List<class_1657> out = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_1657 p) out.add(p);
        return out;
    }

    public void tick() {
        time++;
        timeOfDay++;
        for (class_1297 e : new ArrayList<>(entities())) if (!e.method_31481()) e.method_5773();
        entities();
    }

    /**
     * Gives null on the server side too, where the game's server world returns its server.
     */
    public MinecraftServer method_8503() { return null; }

    public class_5455 method_30349() { return class_5455.HOST; }

    public long method_8510() { return time; }

    public long method_8532() { return timeOfDay; }

    public class_2874 method_8597() { return class_2874.OVERWORLD; }

    public float method_30274(float tickDelta) { return method_8597().method_28528(timeOfDay); }

    public float method_23783(float tickDelta) {
        float g = 1f - (float) (Math.cos(method_30274(tickDelta) * Math.PI * 2) * 2 + 0.2);
        g = 1f - Math.max(0f, Math.min(1f, g));
        // Has no thunder term, where the game also dims the sky by the thunder gradient.
        return g * (1f - method_8430(tickDelta) * 5f / 16f) * 0.8f + 0.2f;
    }

    public float method_8430(float tickDelta) { return rain; }

    public final java.util.Set<class_2338> stone = new java.util.HashSet<>();

    public class_2680 method_8320(class_2338 pos) { return pos.method_10264() < FLOOR || stone.contains(pos) ? class_2680.STONE : class_2680.AIR; }

    public final java.util.Set<class_2338> water = new java.util.HashSet<>();

    public class_3610 method_8316(class_2338 pos) { return water.contains(pos) ? class_3610.WATER : class_3610.EMPTY; }

    public boolean method_8311(class_2338 pos) {
        return pos.method_10264() >= FLOOR && stone.stream().noneMatch(b -> b.method_10263() == pos.method_10263() && b.method_10260() == pos.method_10260() && b.method_10264() > pos.method_10264());
    }

    public int method_8314(class_1944 type, class_2338 pos) {
        if (type == class_1944.field_9284 && pos.method_10264() >= FLOOR) for (int d = 0; d < 15; d++) for (int i = -d; i <= d; i++)
            for (int s : new int[] {d - Math.abs(i), Math.abs(i) - d}) if (method_8311(new class_2338(pos.method_10263() + i, pos.method_10264(), pos.method_10260() + s))) return 15 - d;
        return 0;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(sound);
        class_1937 client = host.Host.clientWorld;
        if (client != null && client != this) client.method_8486(x, y, z, sound, category, volume, pitch, false);
    }

    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        sounds.add(sound);
    }

    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        particles.add(effect);
    }
}
