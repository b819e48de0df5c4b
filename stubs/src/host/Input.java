// The host's player input: what a player does, run on the server as the game runs it (Fabric events first, then the item and entity calls).
package host;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Input {
    private Input() {}

    public static class_3222 join(String name) {
        MinecraftServer server = Host.server;
        class_3222 p = new class_3222(server, server.method_30002(), name);
        p.method_5808(0, 64, 0, 0, 0);
        server.method_30002().method_8649(p);
        server.method_3760().add(p);
        // Only JOIN fires; Fabric fires INIT before it for each new connection.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(p.field_13987, (id, buf) -> ServerPlayNetworking.send(p, id, buf), server);
        return p;
    }

    public static void leave(class_3222 p) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, p.field_13995);
        p.field_13995.method_3760().method_14611(p);
        p.method_31472();
    }

    public static void lookAt(class_1297 p, double x, double y, double z) { p.method_5702(class_2183.class_2184.field_9851, new class_243(x, y, z)); }
    public static void lookAt(class_1297 p, class_1297 e) { lookAt(p, e.method_23317(), e.method_23320(), e.method_23321()); }
    public static void sneak(class_3222 p, boolean on) { p.method_5660(on); }
    public static void sprint(class_3222 p, boolean on) { p.method_5728(on); }

    public static class_1269 useItem(class_3222 p, class_1268 hand) {
        class_1937 world = p.method_37908();
        class_1271<class_1799> r = UseItemCallback.EVENT.invoker().interact(p, world, hand);
        if (r.method_5467() != class_1269.field_5811) return r.method_5467();
        class_1799 held = p.method_5998(hand);
        r = held.method_7913(world, p, hand);
        if (r.method_5466() != held) p.method_6122(hand, r.method_5466());
        return r.method_5467();
    }

    public static void stopUsing(class_3222 p) { p.method_6075(); }

    /** Crafts a shaped recipe (data/<ns>/recipes/<path>.json) from the main inventory; false when an ingredient is missing. */
    public static boolean craft(class_3222 p, class_2960 recipe) throws java.io.IOException {
        com.google.gson.JsonObject json;
        try (var in = Input.class.getResourceAsStream("/data/" + recipe.method_12836() + "/recipes/" + recipe.method_12832() + ".json")) {
            json = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in)).getAsJsonObject();
        }
        java.util.List<class_1799> inv = p.method_31548().field_7547;
        java.util.Map<class_1792, Integer> need = new java.util.HashMap<>();
        // Each non-space pattern character needs one of its key's item, with no grid check: rows
        // "XX" and "X " need three X. Only a key object with an item field works; Minecraft also
        // accepts tags and item lists.
        for (var row : json.getAsJsonArray("pattern")) for (char c : row.getAsString().replace(" ", "").toCharArray())
            need.merge(item(json.getAsJsonObject("key").getAsJsonObject("" + c)), 1, Integer::sum);
        for (var e : need.entrySet()) if (inv.stream().filter(s -> s.method_31574(e.getKey())).mapToInt(class_1799::method_7947).sum() < e.getValue()) return false;
        need.forEach((item, n) -> { for (class_1799 s : inv) if (s.method_31574(item)) n -= s.method_7971(n).method_7947(); });
        // The result's count field is not read, though Minecraft's shaped recipes honour it.
        class_1799 result = new class_1799(item(json.getAsJsonObject("result")));
        result.method_7982(p.method_37908(), p, 1);
        if (!p.method_31548().method_7394(result)) p.method_7328(result, false);
        return true;
    }

    private static class_1792 item(com.google.gson.JsonObject o) { return class_7923.field_41178.method_10223(new class_2960(o.get("item").getAsString())); }

    public static class_1269 interact(class_3222 p, class_1297 e, class_1268 hand) {
        class_1269 r = UseEntityCallback.EVENT.invoker().interact(p, p.method_37908(), hand, e, null);
        if (r == class_1269.field_5811) r = e.method_5688(p, hand);
        class_1799 held = p.method_5998(hand);
        if (r == class_1269.field_5811 && !held.method_7960() && e instanceof class_1309 living) r = held.method_7920(p, living, hand);
        return r;
    }

    public static void attack(class_3222 p, class_1297 e) {
        p.method_7324(e);
        p.method_23667(class_1268.field_5808, true);
    }

    public static boolean chat(class_3222 p, String text) {
        // Passes null for the signed message and its parameters, and CHAT_MESSAGE never fires
        // afterwards; Fabric passes both and fires CHAT_MESSAGE once the message is sent.
        if (!ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(null, p, null)) return false;
        class_2561 message = class_2561.method_43470("<" + p.method_5820() + "> " + text);
        for (class_3222 o : p.field_13995.method_3760().method_14571()) o.method_7353(message, false);
        return true;
    }

    public static int command(class_3222 p, String command) { return class_2170.run(p, command); }

    public static void die(class_3222 p) { p.method_5768(); }

    public static class_3222 respawn(class_3222 old) {
        MinecraftServer server = old.field_13995;
        class_3222 p = new class_3222(server, server.method_30002(), old.method_5820());
        p.method_5838(old.method_5628());
        p.field_13987 = old.field_13987;
        p.field_13987.field_14140 = p;
        p.method_14203(old, false);
        for (String tag : old.method_5752()) p.method_5780(tag);
        p.method_5808(0, 64, 0, 0, 0);
        old.method_31472();
        server.method_3760().method_14611(old);
        server.method_3760().add(p);
        server.method_30002().method_8649(p);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, p, false);
        return p;
    }
}
