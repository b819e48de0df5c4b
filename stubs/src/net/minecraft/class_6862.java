// Stand-in for Minecraft 1.20.1's TagKey (intermediary class_6862): a tag of a registry, whose members are read
// from data/<namespace>/tags/<registry dir>/<path>.json files on the classpath.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class class_6862<T> {
    private static final Map<String, Set<class_2960>> MEMBERS = new HashMap<>();
    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    public class_5321<? extends class_2378<T>> comp_326() { return registry; }

    public class_2960 comp_327() { return id; }

    /**
     * This contains method exists only in this stub. The game's TagKey holds just the registry and
     * id, and members come from the registry's loaded tags.
     */
    public boolean contains(class_2960 entry) { return members(registry.method_29177().method_12832(), id).contains(entry); }

    private static synchronized Set<class_2960> members(String registry, class_2960 tag) {
        String dir = switch (registry) {
            case "block", "entity_type", "fluid", "game_event", "item" -> registry + "s";
            default -> registry;
        };
        String key = dir + "/" + tag;
        Set<class_2960> set = MEMBERS.get(key);
        if (set != null) return set;
        MEMBERS.put(key, Collections.emptySet());
        set = new HashSet<>();
        try {
            String path = "data/" + tag.method_12836() + "/tags/" + dir + "/" + tag.method_12832() + ".json";
            for (URL url : Collections.list(class_6862.class.getClassLoader().getResources(path))) {
                try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                        // Object entries are read by id alone, so "required": false and a file's
                        // "replace" flag are both ignored, and every matching file on the
                        // classpath is merged.
                        String v = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                        if (v.startsWith("#")) set.addAll(members(registry, new class_2960(v.substring(1))));
                        else set.add(new class_2960(v));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad tag " + key, e);
        }
        MEMBERS.put(key, set);
        return set;
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_6862<?> t && t.registry.equals(registry) && t.id.equals(id); }

    @Override
    public int hashCode() { return 31 * registry.hashCode() + id.hashCode(); }
}
