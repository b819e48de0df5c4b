// Stand-in for Minecraft 1.20.1's ServerChunkManager (intermediary class_3215): sends entity packets to the players
// nearby. The host's client mirrors entity state each tick, so the packets are only kept.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3215 {

    public final List<class_2596<?>> sent = new ArrayList<>();

    public void method_18751(class_1297 entity, class_2596<?> packet) { sent.add(packet); }
}
