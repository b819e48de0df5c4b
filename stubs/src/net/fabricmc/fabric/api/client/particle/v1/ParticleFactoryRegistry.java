// Stand-in for Fabric API's ParticleFactoryRegistry: the mods' particle factories, given to the client's particle
// manager; a pending factory gets the sprites of assets/<namespace>/particles/<path>.json ("textures").
package net.fabricmc.fabric.api.client.particle.v1;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.class_1058;
import net.minecraft.class_2394;
import net.minecraft.class_2396;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5819;
import net.minecraft.class_702;
import net.minecraft.class_707;
import net.minecraft.class_7923;

public final class ParticleFactoryRegistry {
    private static final ParticleFactoryRegistry INSTANCE = new ParticleFactoryRegistry();
    private final Map<class_2396<?>, Object> factories = new LinkedHashMap<>();

    private ParticleFactoryRegistry() {}

    public static ParticleFactoryRegistry getInstance() {
        return INSTANCE;
    }

    public <T extends class_2394> void register(class_2396<T> type, class_707<T> factory) {
        put(type, factory);
    }

    public <T extends class_2394> void register(class_2396<T> type, PendingParticleFactory<T> constructor) {
        put(type, constructor);
    }

    private void put(class_2396<?> type, Object factory) {
        factories.put(type, factory);
        class_310 client = class_310.method_1551();
        if (client != null) applyTo(client.field_1713);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyTo(class_702 manager) {
        for (Map.Entry<class_2396<?>, Object> e : factories.entrySet()) {
            Object f = e.getValue();
            class_2960 id = class_7923.field_41180.method_10221(e.getKey());
            if (f instanceof PendingParticleFactory p) {
                if (id == null) continue;
                f = p.create(sprites(id));
            }
            manager.method_3055((class_2396) e.getKey(), (class_707) f);
        }
    }

    private static FabricSpriteProvider sprites(class_2960 id) {
        List<class_1058> sprites = new ArrayList<>();
        // Sprites are read from this classpath JSON as whole-texture sprites, not taken from the
        // particle atlas as in Fabric API.
        String path = "assets/" + id.method_12836() + "/particles/" + id.method_12832() + ".json";
        try (InputStream in = ParticleFactoryRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in != null)
                for (JsonElement t : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures"))
                    sprites.add(new class_1058(class_2960.method_12829(t.getAsString()), 0, 1, 0, 1));
        } catch (Exception e) {
            throw new IllegalStateException("Bad particle definition " + path, e);
        }
        if (sprites.isEmpty()) sprites.add(new class_1058(id, 0, 1, 0, 1));
        return new FabricSpriteProvider() {
            public List<class_1058> getSprites() { return sprites; }

            // Math.max(maxAge, 1) stops a maxAge of 0 from dividing by zero, which vanilla does
            // not guard; age 5 of 10 with 3 sprites gives 5 * 2 / 10 = 1.
            public class_1058 method_18138(int age, int maxAge) { return sprites.get(age * (sprites.size() - 1) / Math.max(maxAge, 1)); }

            public class_1058 method_18139(class_5819 random) { return sprites.get(random.method_43048(sprites.size())); }
        };
    }

    @FunctionalInterface
    public interface PendingParticleFactory<T extends class_2394> {
        class_707<T> create(FabricSpriteProvider provider);
    }
}
