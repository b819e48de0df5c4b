// Stand-in for Minecraft 1.20.1's ClientWorld (intermediary class_638): the client's copy of the world; plays sounds and shows particles.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final class_310 client;

    public class_638(class_310 client) {
        super(true);
        this.client = client;
    }

    public Iterable<class_1297> method_18112() { return new ArrayList<>(entities()); }

    @Override
    public List<class_742> method_18456() {
        List<class_742> out = new ArrayList<>();
        for (class_1297 e : entities()) if (e instanceof class_742 p) out.add(p);
        return out;
    }

    public void method_2942(int id, class_1297 entity) {
        removeEntity(id);
        entity.method_5838(id);
        method_8649(entity);
    }

    public void removeEntity(int id) {
        class_1297 old = method_8469(id);
        if (old != null) old.method_31472();
        entities();
    }

    @Override
    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        if (except == client.field_1724) method_8486(x, y, z, sound, category, volume, pitch, false);
    }

    @Override
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        super.method_8486(x, y, z, sound, category, volume, pitch, useDistance);
        client.method_1483().method_4873(new class_1109(sound, category, volume, pitch, field_9229, x, y, z));
    }

    @Override
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        super.method_8406(effect, x, y, z, vx, vy, vz);
        client.field_1713.method_3056(effect, x, y, z, vx, vy, vz);
    }
}
