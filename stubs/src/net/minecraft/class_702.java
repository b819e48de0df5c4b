// Stand-in for Minecraft 1.20.1's ParticleManager (intermediary class_702): particle factories by type, live particles, tick and render.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_702 {
    protected class_638 field_3834;
    private final Map<class_2396<?>, class_707<?>> factories = new HashMap<>();

    public final List<class_703> particles = new ArrayList<>();

    public final Map<class_2396<?>, Integer> requested = new HashMap<>();

    public class_702(class_638 world) {
        field_3834 = world;
        net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry.getInstance().applyTo(this);
    }

    public void method_3045(class_638 world) {
        field_3834 = world;
        particles.clear();
    }

    public <T extends class_2394> void method_3055(class_2396<T> type, class_707<T> factory) { factories.put(type, factory); }

    @SuppressWarnings("unchecked")
    public class_703 method_3056(class_2394 parameters, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        requested.merge(parameters.method_10295(), 1, Integer::sum);
        class_707<class_2394> factory = (class_707<class_2394>) factories.get(parameters.method_10295());
        if (factory == null || field_3834 == null) return null;
        class_703 particle = factory.method_3090(parameters, field_3834, x, y, z, velocityX, velocityY, velocityZ);
        if (particle != null) method_3058(particle);
        return particle;
    }

    /**
     * The particle goes straight into the live list. The game's manager queues new particles until
     * its next tick and keeps at most 16384 per render type, dropping the oldest.
     */
    public void method_3058(class_703 particle) { particles.add(particle); }

    public void method_3057() {
        for (class_703 particle : new ArrayList<>(particles)) particle.method_3070();
        particles.removeIf(particle -> !particle.method_3086());
    }

    public void method_3049(class_4587 matrices, class_4597.class_4598 vertexConsumers, class_4184 camera, float tickDelta) {
        for (class_703 particle : particles) {
            particle.method_3074(vertexConsumers.getBuffer(new class_1921(particle.method_18122().toString(), null)), camera, tickDelta);
        }
    }
}
