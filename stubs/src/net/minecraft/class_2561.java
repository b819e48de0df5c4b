// Stand-in for Minecraft 1.20.1's Text (intermediary class_2561): content, style and siblings; literal and
// translatable factories; the JSON serializer.
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;

public interface class_2561 extends Message, class_5348 {

    class_2583 method_10866();

    class_7417 method_10851();

    List<class_2561> method_10855();

    @Override
    default String getString() {
        StringBuilder b = new StringBuilder(method_10851().asString());
        for (class_2561 s : method_10855()) b.append(s.getString());
        return b.toString();
    }

    static class_5250 method_43470(String s) { return class_5250.method_43477(new class_2585(s)); }

    static class_5250 method_43471(String key) { return class_5250.method_43477(new class_2588(key, new Object[0])); }

    static class_5250 method_43469(String key, Object... args) { return class_5250.method_43477(new class_2588(key, args)); }

    static class_5250 method_43473() { return method_43470(""); }

    class class_2562 {

        public static String method_10867(class_2561 text) { return tree(text).toString(); }

        public static class_5250 method_10877(String json) { return parse(JsonParser.parseString(json)); }

        /**
         * Only text, translate with its arguments, color, the style flags and extra are written or
         * read; the game's serializer also handles events, insertion, font and the other content
         * kinds.
         */
        private static JsonElement tree(class_2561 t) {
            JsonObject o = new JsonObject();
            if (t.method_10851() instanceof class_2588 tr) {
                o.addProperty("translate", tr.method_11022());
                JsonArray with = new JsonArray();
                for (Object a : tr.method_11023()) with.add(a instanceof class_2561 at ? tree(at) : new JsonPrimitive(String.valueOf(a)));
                if (!with.isEmpty()) o.add("with", with);
            } else o.addProperty("text", t.method_10851().asString());
            class_2583 s = t.method_10866();
            if (s.method_10973() != null) o.addProperty("color", s.method_10973().method_27721());
            for (class_124 f : s.styles()) o.addProperty(f.method_537(), true);
            JsonArray extra = new JsonArray();
            t.method_10855().forEach(x -> extra.add(tree(x)));
            if (!extra.isEmpty()) o.add("extra", extra);
            return o;
        }

        private static class_5250 parse(JsonElement e) {
            if (e == null || e.isJsonNull()) return null;
            if (e.isJsonPrimitive()) return method_43470(e.getAsString());
            if (e.isJsonArray()) {
                class_5250 first = null;
                for (JsonElement x : e.getAsJsonArray()) if (first == null) first = parse(x); else first.method_10852(parse(x));
                return first;
            }
            JsonObject o = e.getAsJsonObject();
            class_5250 t;
            if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) o.getAsJsonArray("with").forEach(x -> args.add(parse(x)));
                t = method_43469(o.get("translate").getAsString(), args.toArray());
            } else t = method_43470(o.has("text") ? o.get("text").getAsString() : "");
            class_2583 s = class_2583.field_24360;
            if (o.has("color")) s = s.method_27703(class_5251.method_27719(o.get("color").getAsString()));
            for (String key : o.keySet()) {
                class_124 f = class_124.method_533(key);
                if (f != null && !f.method_543() && o.get(key).getAsBoolean()) s = s.method_27707(f);
            }
            t.method_10862(s);
            if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> t.method_10852(parse(x)));
            return t;
        }
    }
}
