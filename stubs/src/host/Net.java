// The host's packet plumbing behind Fabric's networking stand-ins: every packet the server sends is kept per player
// (tests read them here); those for the client's player are delivered to the client's receivers on its next tick;
// client packets reach the server's receivers at once; entity tracking fires START_TRACKING.
package host;

import java.util.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.EntityTrackingEvents;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class Net {
    private Net() {}

    public record Packet(class_2960 id, byte[] data) {

        public class_2540 buf() {
            class_2540 buf = new class_2540();
            buf.writeBytes(data);
            return buf;
        }
    }

    private static final Map<UUID, List<Packet>> SENT = new HashMap<>();
    private static final List<Packet> INBOX = new ArrayList<>();
    private static final Map<class_3222, Set<Integer>> TRACKED = new WeakHashMap<>();

    public static List<Packet> sent(class_3222 player) {
        return SENT.getOrDefault(player.method_5667(), List.of());
    }

    public static List<Packet> sent(class_3222 player, class_2960 id) {
        return sent(player).stream().filter(p -> p.id().equals(id)).toList();
    }

    public static void clear() {
        SENT.clear();
    }

    public static void toPlayer(class_3222 player, class_2960 id, class_2540 buf) {
        byte[] data = new byte[buf.readableBytes()];
        buf.getBytes(buf.readerIndex(), data);
        Packet packet = new Packet(id, data);
        SENT.computeIfAbsent(player.method_5667(), k -> new ArrayList<>()).add(packet);
        class_3222 local = ClientHost.client == null ? null : ClientHost.local();
        if (local != null && local.method_5667().equals(player.method_5667())) INBOX.add(packet);
    }

    public static void deliverToClient() {
        List<Packet> packets = new ArrayList<>(INBOX);
        INBOX.clear();
        for (Packet p : packets) ClientPlayNetworking.receive(p.id(), p.buf());
    }

    public static void toServer(class_2960 id, class_2540 buf) {
        class_3222 player = ClientHost.local();
        // Reaches server receivers at once on the calling thread, unlike Fabric, which sends
        // client packets over the connection.
        if (player != null) ServerPlayNetworking.receive(player, id, new class_2540(buf));
    }

    public static class_3244 handler(class_3222 player) {
        return player.field_13987;
    }

    public static void updateTracking(MinecraftServer server) {
        for (class_3218 world : server.method_3738()) {
            List<class_1297> entities = new ArrayList<>();
            world.method_27909().forEach(entities::add);
            for (class_3222 player : new ArrayList<>(world.method_18456())) {
                Set<Integer> seen = TRACKED.getOrDefault(player, Set.of()), now = new HashSet<>();
                for (class_1297 e : entities) {
                    if (e == player || !PlayerLookup.tracks(player, e)) continue;
                    now.add(e.method_5628());
                    if (!seen.contains(e.method_5628())) EntityTrackingEvents.START_TRACKING.invoker().onStartTracking(e, player);
                }
                TRACKED.put(player, now);
            }
        }
    }
}
