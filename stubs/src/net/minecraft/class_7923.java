// Stand-in for Minecraft 1.20.1's Registries (intermediary class_7923): the game's registries, plus the host's
// damage-type registry that loads entries from the data files.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_7923 {

    static final Map<class_2960, class_2378<?>> ALL = new HashMap<>();

    public static final class_7922<class_1792> field_41178 = add(new class_2370<>("item", "air", null));

    public static final class_7922<class_1299<?>> field_41177 = add(new class_2370<>("entity_type", "pig", null));

    public static final class_2378<class_2396<?>> field_41180 = add(new class_2370<>("particle_type", null, null));

    public static final class_2378<class_3414> field_41172 = add(new class_2370<>("sound_event", null, null));

    public static final class_2378<class_1761> field_44687 = add(new class_2370<>("item_group", null, null));

    static {
        // Minecraft keeps damage types in a per-world data registry, not here.
        add(new class_2370<>("damage_type", null, class_8110::load));
    }

    private static <T> class_2370<T> add(class_2370<T> r) {
        ALL.put(r.method_30517().method_29177(), r);
        return r;
    }
}
