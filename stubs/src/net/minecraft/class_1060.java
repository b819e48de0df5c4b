// Stand-in for Minecraft 1.20.1's TextureManager (intermediary class_1060): textures by id, loaded from the classpath's assets PNGs.
package net.minecraft;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    public class_1044 method_4619(class_2960 id) {
        // An unreadable or absent PNG gives an imageless texture here; TextureManager falls back
        // to its missing texture.
        return textures.computeIfAbsent(id, key -> {
            try (InputStream in = class_1060.class.getResourceAsStream("/assets/" + key.method_12836() + "/" + key.method_12832())) {
                return new class_1043(in == null ? null : class_1011.method_4309(in));
            } catch (Exception e) {
                return new class_1043(null);
            }
        });
    }

    public void method_4616(class_2960 id, class_1044 texture) { textures.put(id, texture); }
}
