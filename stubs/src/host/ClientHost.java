// The host's client: boots the client and its world, mirrors the server world into it each tick, runs the client
// tick, presses keys, opens and clicks screens, draws frames and saves them as PNG.
package host;

import com.mojang.blaze3d.systems.RenderSystem;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1799;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_4597;
import net.minecraft.class_5134;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.server.MinecraftServer;

public final class ClientHost {
    private ClientHost() {}

    public static class_310 client;
    private static MinecraftServer server;
    private static class_3222 local;
    private static final Set<class_304> held = new HashSet<>();

    public static class_310 boot(MinecraftServer server) {
        ClientHost.server = server;
        local = null;
        client = new class_310();
        client.field_1687 = new class_638(client);
        client.field_1713.method_3045(client.field_1687);
        Host.clientWorld = client.field_1687;
        Host.clientTick = ClientHost::tick;
        return client;
    }

    public static class_3222 local() {
        if (local != null && local.method_31481() && server != null) {
            class_3222 same = server.method_3760().method_14602(local.method_5667());
            if (same != null) local = same;
        }
        if (local == null && server != null && !server.method_3760().method_14571().isEmpty()) local = server.method_3760().method_14571().get(0);
        return local;
    }

    public static void setLocal(class_3222 player) {
        if (local != null && client.field_1724 != null) client.field_1687.removeEntity(client.field_1724.method_5628());
        client.field_1724 = null;
        local = player;
    }

    public static void tick() {
        mirror();
        Net.deliverToClient();
        while (!client.tasks.isEmpty()) client.tasks.poll().run();
        if (client.field_1755 != null) client.field_1755.method_25393();
        for (class_1297 e : client.field_1687.method_18112()) e.field_6012++;
        client.field_1705.method_1821();
        client.field_1713.method_3057();
        client.method_1483().tick();
        // Only END_CLIENT_TICK fires; Fabric also fires START_CLIENT_TICK at the start of each
        // client tick.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        for (class_304 key : held) key.method_23481(false);
        held.clear();
    }

    private static void mirror() {
        if (server == null) return;
        class_3218 from = server.method_30002();
        class_638 to = client.field_1687;
        to.time = from.time;
        to.timeOfDay = from.timeOfDay;
        to.rain = from.rain;
        to.water.addAll(from.water);
        to.stone.addAll(from.stone);
        class_3222 me = local();
        Set<Integer> ids = new HashSet<>();
        for (class_1297 s : from.method_27909()) {
            class_1297 c = to.method_8469(s.method_5628());
            if (c == null || c.method_5864() != s.method_5864() || s == me && !(c instanceof class_746)) {
                c = create(s, s == me);
                if (c == null) continue;
                c.method_5826(s.method_5667());
                to.method_2942(s.method_5628(), c);
                copy(s, c);
                if (c instanceof class_746 p) join(p);
            }
            ids.add(s.method_5628());
            copy(s, c);
        }
        for (class_1297 c : to.method_18112()) {
            if (ids.contains(c.method_5628())) continue;
            to.removeEntity(c.method_5628());
            if (c == client.field_1724) client.field_1724 = null;
        }
    }

    private static class_1297 create(class_1297 s, boolean self) {
        class_638 world = client.field_1687;
        if (s instanceof class_3222 p) {
            String name = p.method_5476().getString();
            return self ? new class_746(client, world, p.method_5667(), name) : new class_742(world, p.method_5667(), name);
        }
        return s.method_5864().method_5883(world);
    }

    private static void join(class_746 player) {
        boolean first = client.method_1562() == null;
        client.field_1724 = player;
        client.field_1719 = player;
        if (first) {
            client.setNetworkHandler(new class_634());
            PacketSender sender = ClientPlayNetworking::send;
            // Fires only JOIN, and only when no network handler was set; Fabric fires INIT before
            // JOIN on each connection.
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.method_1562(), sender, client);
        }
    }

    private static void copy(class_1297 s, class_1297 c) {
        c.field_6014 = c.method_23317();
        c.field_6036 = c.method_23318();
        c.field_5969 = c.method_23321();
        c.field_5982 = c.method_36454();
        c.field_6004 = c.method_36455();
        c.method_5814(s.method_23317(), s.method_23318(), s.method_23321());
        c.method_36456(s.method_36454());
        c.method_36457(s.method_36455());
        c.method_18799(s.method_18798());
        c.method_24830(s.method_24828());
        c.method_5665(s.method_5797());
        c.method_5660(s.method_5715());
        c.method_5648(s.method_5767());
        c.method_20803(s.method_5809() ? 1 : 0);
        if (s instanceof class_1309 sl && c instanceof class_1309 cl) {
            cl.field_6259 = cl.field_6241;
            cl.field_6220 = cl.field_6283;
            cl.field_6241 = sl.field_6241;
            cl.field_6283 = sl.field_6283;
            cl.field_6235 = sl.field_6235;
            cl.field_6213 = sl.field_6213;
            cl.field_6252 = sl.field_6252;
            cl.field_6279 = sl.field_6279;
            for (class_1320 a : new class_1320[] {class_5134.field_23716, class_5134.field_23719}) attribute(sl.method_5996(a), cl.method_5996(a));
            cl.method_5728(sl.method_5624());
            cl.method_6033(sl.method_6032());
            for (class_1304 slot : class_1304.values()) {
                class_1799 want = sl.method_6118(slot), have = cl.method_6118(slot);
                if (!class_1799.method_31577(want, have) || want.method_7947() != have.method_7947()) cl.method_5673(slot, want.method_7972());
            }
        }
        if (s instanceof class_3222 sp && c instanceof class_742 cp) {
            cp.spectator = sp.method_7325();
            cp.creative = sp.method_7337();
        }
    }

    private static void attribute(class_1324 from, class_1324 to) {
        if (from == null || to == null) return;
        to.method_6192(from.method_6201());
        for (class_1322 m : to.method_6195()) if (from.method_6199(m.method_6189()) != m) to.method_6202(m);
        for (class_1322 m : from.method_6195()) if (to.method_6199(m.method_6189()) == null) to.method_26837(m);
    }

    public static void disconnect() {
        if (client.method_1562() != null) ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client);
        client.setNetworkHandler(null);
        client.method_1507(null);
        for (class_1297 e : client.field_1687.method_18112()) client.field_1687.removeEntity(e.method_5628());
        client.field_1724 = null;
        client.field_1719 = null;
        local = null;
    }

    public static void pressKey(class_304 key) {
        key.press();
        held.add(key);
    }

    public static void keyPress(int keyCode) {
        if (client.field_1755 != null) {
            client.field_1755.method_25404(keyCode, 0, 0);
            return;
        }
        for (class_304 key : class_304.field_1657.values()) if (key.code == keyCode) pressKey(key);
    }

    public static void openScreen(class_437 screen) { client.method_1507(screen); }

    public static boolean click(double x, double y) {
        client.field_1773.mouseX = (int) x;
        client.field_1773.mouseY = (int) y;
        class_437 screen = client.field_1755;
        if (screen == null) return false;
        // Only allowMouseClick is asked; Fabric's before and after click events and all release
        // events never fire, and a cancelled click returns true.
        if (!net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents.allowMouseClick(screen).invoker().allowMouseClick(screen, x, y, 0)) return true;
        boolean handled = screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
        return handled;
    }

    public static class_4597.class_4598 render(float tickDelta) {
        client.field_1773.method_3188(tickDelta, System.nanoTime(), true);
        return client.field_1773.consumers;
    }

    public static java.util.List<String> glCalls() { return RenderSystem.CALLS; }

    public static void screenshot(Path path) throws IOException {
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        ImageIO.write(client.field_1773.image, "png", path.toFile());
    }

    public static class_332 context() {
        return new class_332(client, new java.awt.image.BufferedImage(854, 480, java.awt.image.BufferedImage.TYPE_INT_ARGB), 2.0);
    }
}
