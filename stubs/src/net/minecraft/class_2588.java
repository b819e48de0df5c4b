// Stand-in for Minecraft 1.20.1's TranslatableTextContent (intermediary class_2588): a translation key and its
// arguments, resolved against the en_us.json language files on the classpath (the key itself when missing).
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_2588 implements class_7417 {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private static Map<String, String> lang;

    private final String key;
    private final Object[] args;

    public class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() { return key; }

    public Object[] method_11023() { return args; }

    public static synchronized String translate(String key) {
        // Translations come once from the en_us files of two namespaces on the classpath, not from
        // the game's loaded language, so keys of other namespaces stay untranslated.
        if (lang == null) {
            lang = new HashMap<>(java.util.Map.of("gui.done", "Done", "container.crafting", "Crafting")); // the game's own, not on this classpath
            for (String ns : new String[]{"minecraft", "tvd-vampires"}) {
                try (InputStream in = class_2588.class.getResourceAsStream("/assets/" + ns + "/lang/en_us.json")) {
                    if (in == null) continue;
                    JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    o.entrySet().forEach(e -> lang.put(e.getKey(), e.getValue().getAsString()));
                } catch (Exception e) {
                    throw new IllegalStateException("bad language file of " + ns, e);
                }
            }
        }
        if (lang.containsKey(key) || !key.startsWith("entity.minecraft.")) return lang.get(key);
        StringBuilder name = new StringBuilder(); // the game's entity names: wither_skeleton -> Wither Skeleton
        for (String w : key.substring(17).split("_")) name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        return name.toString();
    }

    @Override
    public String asString() {
        String format = translate(key);
        if (format == null) return key;
        StringBuilder out = new StringBuilder();
        Matcher m = ARG.matcher(format);
        int at = 0, next = 0;
        while (m.find()) {
            out.append(format, at, m.start());
            at = m.end();
            if ("%".equals(m.group(2))) { out.append('%'); continue; }
            if (!"s".equals(m.group(2))) return format;
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            if (i < 0 || i >= args.length) return format;
            out.append(args[i] instanceof class_2561 t ? t.getString() : String.valueOf(args[i]));
        }
        return out.append(format.substring(at)).toString();
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2588 t && t.key.equals(key) && Arrays.equals(t.args, args); }

    @Override
    public int hashCode() { return key.hashCode() * 31 + Arrays.hashCode(args); }
}
