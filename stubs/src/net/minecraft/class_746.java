// Stand-in for Minecraft 1.20.1's ClientPlayerEntity (intermediary class_746): the client's own player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_742 {
    public final class_310 field_3937;

    public class_746(class_310 client, class_638 world, UUID uuid, String name) {
        super(world, uuid, name);
        field_3937 = client;
    }
}
