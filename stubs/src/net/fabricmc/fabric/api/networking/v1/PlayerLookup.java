// Stand-in for Fabric API's PlayerLookup: the players tracking (seeing) an entity.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.class_1297;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class PlayerLookup {
    private PlayerLookup() {}

    public static final double TRACKING_RANGE = 64;

    public static Collection<class_3222> tracking(class_1297 entity) {
        List<class_3222> out = new ArrayList<>();
        if (!(entity.method_37908() instanceof class_3218 world)) return out;
        for (class_3222 p : world.method_18456()) if (p != entity && tracks(p, entity)) out.add(p);
        return out;
    }

    /**
     * Fabric API asks the entity tracker; this stub counts only horizontal distance up to 64
     * blocks and ignores height.
     */
    public static boolean tracks(class_3222 player, class_1297 entity) {
        double dx = player.method_23317() - entity.method_23317(), dz = player.method_23321() - entity.method_23321();
        return player.method_37908() == entity.method_37908() && dx * dx + dz * dz <= TRACKING_RANGE * TRACKING_RANGE;
    }
}
