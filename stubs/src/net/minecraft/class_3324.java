// Stand-in for Minecraft 1.20.1's PlayerManager (intermediary class_3324): the server's online players.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    private final List<class_3222> players = new ArrayList<>();

    public void add(class_3222 player) {
        if (!players.contains(player)) players.add(player);
    }

    public void method_14611(class_3222 player) { players.remove(player); }

    public List<class_3222> method_14571() { return players; }

    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }
}
