// Stand-in for Minecraft 1.20.1's ServerPlayerEntity (intermediary class_3222): server, network handler, the messages sent to the player (recorded for tests), screens, respawn copy, its death message sent to all players.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;

    public final List<class_2561> chat = new ArrayList<>(), actionBar = new ArrayList<>();
    private int syncId;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        field_13995 = server;
        field_13987 = new class_3244(server, this);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    @Override public void method_7353(class_2561 message, boolean overlay) { (overlay ? actionBar : chat).add(message); }
    @Override public void method_43496(class_2561 message) { method_7353(message, false); }

    /**
     * The new handler is only stored, and no open-screen packet or listener is set up, unlike
     * Minecraft.
     */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        method_7346();
        syncId = syncId % 100 + 1;
        class_1703 handler = factory.createMenu(syncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        return OptionalInt.of(syncId);
    }

    @Override
    public void method_6078(class_1282 source) {
        // The death message goes to every online player's chat without consulting the
        // showDeathMessages game rule, which Minecraft checks first.
        if (!field_6272 && !method_31481()) for (class_3222 p : field_13995.method_3760().method_14571()) p.method_7353(source.method_5506(this), false);
        super.method_6078(source);
    }

    /**
     * The keepInventory game rule is not consulted here for a dead player, unlike Minecraft.
     */
    public void method_14203(class_3222 old, boolean alive) {
        method_31549().field_7477 = old.method_31549().field_7477;
        method_31549().field_7480 = old.method_31549().field_7480;
        if (alive) {
            method_31548().method_7377(old.method_31548());
            method_6033(old.method_6032());
            field_7493 = old.field_7493;
        }
        ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, this, alive);
    }

    @Override protected void method_5652(class_2487 nbt) { super.method_5652(nbt); }
    @Override protected void method_5749(class_2487 nbt) { super.method_5749(nbt); }
}
