// Stand-in for Minecraft 1.20.1's DamageType (intermediary class_8110): a damage type's death-message id, read
// from data/<namespace>/damage_type/<path>.json.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Only the message id is kept, from the data file or else built from the path (mob_attack gives
 * mobAttack); the game's damage type also carries scaling, exhaustion and effects.
 */
public class class_8110 {
    private final String msgId;

    public class_8110(String msgId) { this.msgId = msgId; }

    public String comp_1242() { return msgId; }

    static class_8110 load(class_2960 id) {
        String path = "/data/" + id.method_12836() + "/damage_type/" + id.method_12832() + ".json";
        try (InputStream in = class_8110.class.getResourceAsStream(path)) {
            if (in == null) {
                StringBuilder b = new StringBuilder();
                for (String part : id.method_12832().split("_")) b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
                return new class_8110(b.toString());
            }
            JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new class_8110(o.get("message_id").getAsString());
        } catch (Exception e) {
            throw new IllegalStateException("bad damage type " + path, e);
        }
    }
}
