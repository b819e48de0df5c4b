// The example: plays the host's part of a short session (the mixin agent is on the command line): boots the
// stand-in server and client, runs the mod's initializers, lets one player join, runs 100 ticks (5 s) with a frame
// every 20, prints what happened and stops.
package host;

import java.util.Map;
import java.util.TreeMap;
import name.modid.TvdVampires;
import name.modid.client.TvdVampiresClient;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) {
        MinecraftServer server = Host.boot();
        ClientHost.boot(server);
        // Server and client exist before the initializers run here; in Fabric, mod initializers
        // run during start-up, before any server exists.
        TvdVampires.INSTANCE.onInitialize();
        TvdVampiresClient.INSTANCE.onInitializeClient();

        StringBuilder commands = new StringBuilder();
        class_2170.of(server).method_9235().getRoot().getChildren().forEach(c -> commands.append(" /").append(c.getName()));
        System.out.println("Initializers run: TvdVampires.onInitialize, TvdVampiresClient.onInitializeClient");
        System.out.println("Commands:" + commands);

        class_3222 steve = Input.join("Steve");
        System.out.println("Joined: " + steve.method_5820() + " (entity " + steve.method_5628() + ")");
        int frames = 0;
        for (int tick = 1; tick <= 100; tick++) {
            Host.tick();
            if (tick % 20 == 0) {
                ClientHost.render(1f);
                frames++;
            }
        }
        System.out.println("Ticks run: " + server.method_3780() + ", frames drawn: " + frames + ", client player: "
            + (ClientHost.client.field_1724 != null ? ClientHost.client.field_1724.method_5820() : "none"));
        System.out.println("Mixins applied: Steve carries blood " + (steve instanceof name.modid.vampire.BloodHolder)
            + " and vampire data " + (steve instanceof name.modid.vampire.VampireData.Holder));
        Map<String, Integer> packets = new TreeMap<>();
        for (Net.Packet p : Net.sent(steve)) packets.merge(p.id().toString(), 1, Integer::sum);
        System.out.println("Packets sent to Steve: " + (packets.isEmpty() ? "none" : packets));

        ClientHost.disconnect();
        Input.leave(steve);
        System.out.println("Stopped.");
    }
}
