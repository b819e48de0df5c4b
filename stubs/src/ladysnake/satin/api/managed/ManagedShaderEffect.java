// Stand-in for Satin's ManagedShaderEffect: a post effect JSON, loaded on first use (errored if missing or broken);
// no GPU, so it records the uniform values set and the renders asked for.
package ladysnake.satin.api.managed;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.class_279;
import net.minecraft.class_2960;

public class ManagedShaderEffect {
    private final class_2960 location;
    private boolean loaded, errored;
    private class_279 effect;
    private final Set<String> targetNames = new HashSet<>();
    private final Map<String, ManagedFramebuffer> targets = new HashMap<>();

    public final Map<String, float[]> uniforms = new HashMap<>();

    public int renders;
    public float lastTickDelta;

    ManagedShaderEffect(class_2960 location) {
        this.location = location;
    }

    private void load() {
        if (loaded) return;
        loaded = true;
        String path = "assets/" + location.method_12836() + "/" + location.method_12832();
        try (InputStream in = ManagedShaderEffect.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing " + path);
            JsonElement targets = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("targets");
            if (targets != null) for (JsonElement t : targets.getAsJsonArray())
                targetNames.add(t.isJsonObject() ? t.getAsJsonObject().get("name").getAsString() : t.getAsString());
            effect = new class_279();
        } catch (Exception e) {
            errored = true;
            System.err.println("[Satin] Could not load post effect " + location + ": " + e.getMessage());
        }
    }

    public boolean isErrored() {
        load();
        return errored;
    }

    public class_279 getShaderEffect() {
        load();
        return effect;
    }

    public ManagedFramebuffer getTarget(String name) {
        load();
        return targets.computeIfAbsent(name, n -> new ManagedFramebuffer(n, targetNames.contains(n)));
    }

    /**
     * Values are only stored in this public map; Satin sets them on the uniforms of the effect's
     * shader programs.
     */
    public void setUniformValue(String name, float value) { uniforms.put(name, new float[] {value}); }

    public void setUniformValue(String name, float x, float y) { uniforms.put(name, new float[] {x, y}); }

    public void setUniformValue(String name, float x, float y, float z) { uniforms.put(name, new float[] {x, y, z}); }

    public void render(float tickDelta) {
        if (getShaderEffect() == null) return;
        // Counts the call and logs it instead of drawing; Satin runs the post chain over the main
        // framebuffer.
        renders++;
        lastTickDelta = tickDelta;
        RenderSystem.record("post " + location + " render " + tickDelta);
    }
}
