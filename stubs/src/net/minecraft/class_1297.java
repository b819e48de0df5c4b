// Stand-in for Minecraft 1.20.1's Entity (intermediary class_1297): id, UUID, type, world, position, rotation, velocity, command tags, NBT, tick.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private static final AtomicInteger field_5978 = new AtomicInteger();
    private int id = field_5978.incrementAndGet();
    protected UUID field_6021 = UUID.randomUUID();
    private final class_1299<?> type;
    private class_1937 world;
    protected final class_5819 field_5974 = class_5819.method_43047();
    private double x, y, z;

    public double field_6014, field_6036, field_5969;
    public float field_5982, field_6004;
    private float yaw, pitch;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean onGround, removed, silent, invisible, sneaking, sprinting, invulnerable;

    public boolean field_5976, field_6037;

    public int field_6012, field_6008;
    private int fireTicks;
    private final Set<String> tags = new HashSet<>();
    private class_2561 customName;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int method_5628() { return id; }
    public void method_5838(int id) { this.id = id; }
    public UUID method_5667() { return field_6021; }
    public void method_5826(UUID uuid) { field_6021 = uuid; }
    public String method_5845() { return field_6021.toString(); }
    public class_1299<?> method_5864() { return type; }
    public class_1937 method_37908() { return world; }
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    public class_8109 method_48923() { return new class_8109(world.method_30349()); }

    public class_2561 method_5476() { return customName != null ? customName : type.method_5897(); }
    public void method_5665(class_2561 name) { customName = name; }

    public String method_5820() { return method_5845(); }
    public boolean method_16914() { return customName != null; }
    public class_2561 method_5797() { return customName; }
    public boolean method_7325() { return false; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public double method_23320() { return y + method_5751(); }
    public double method_23323(double heightScale) { return y + method_17682() * heightScale; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_243 method_33571() { return new class_243(x, method_23320(), z); }
    public class_243 method_30950(float delta) { return new class_243(lerp(delta, field_6014, x), lerp(delta, field_6036, y), lerp(delta, field_5969, z)); }
    public class_243 method_5836(float delta) { return method_30950(delta).method_1031(0, method_5751(), 0); }
    public float method_17681() { return type.width; }
    public float method_17682() { return type.height; }
    public float method_5751() { return method_17682() * 0.85f; }
    public class_238 method_5829() {
        double w = method_17681() / 2.0;
        return new class_238(x - w, y, z - w, x + w, y + method_17682(), z + w);
    }

    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        field_6014 = x; field_6036 = y; field_5969 = z;
        method_36456(yaw); method_36457(pitch);
        field_5982 = yaw; field_6004 = pitch;
    }

    public double method_5858(class_1297 e) {
        double dx = x - e.x, dy = y - e.y, dz = z - e.z;
        return dx * dx + dy * dy + dz * dz;
    }
    public float method_5739(class_1297 e) { return (float) Math.sqrt(method_5858(e)); }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void method_36457(float pitch) { this.pitch = pitch; }

    public float method_5705(float delta) { return (float) lerp(delta, field_5982, yaw); }
    public float method_5695(float delta) { return (float) lerp(delta, field_6004, pitch); }
    public float method_5791() { return 0; }
    public void method_5847(float headYaw) {}
    public class_243 method_5720() { return method_5631(pitch, yaw); }
    public class_243 method_5828(float delta) { return method_5631((float) lerp(delta, field_6004, pitch), (float) lerp(delta, field_5982, yaw)); }

    protected final class_243 method_5631(float pitch, float yaw) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public void method_5702(class_2183.class_2184 anchor, class_243 target) {
        class_243 from = anchor == class_2183.class_2184.field_9851 ? method_33571() : method_19538();
        double dx = target.field_1352 - from.field_1352, dy = target.field_1351 - from.field_1351, dz = target.field_1350 - from.field_1350;
        method_36457(wrap((float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)))));
        method_36456(wrap((float) Math.toDegrees(Math.atan2(dz, dx)) - 90f));
        method_5847(yaw);
        field_6004 = pitch; field_5982 = yaw;
    }

    static float wrap(float degrees) {
        float f = degrees % 360f;
        return f >= 180f ? f - 360f : f < -180f ? f + 360f : f;
    }

    static double lerp(double delta, double a, double b) { return a + delta * (b - a); }

    public class_243 method_18798() { return velocity; }
    public void method_18799(class_243 v) { velocity = v; }
    public void method_18800(double x, double y, double z) { velocity = new class_243(x, y, z); }
    public void method_5762(double x, double y, double z) { velocity = velocity.method_1031(x, y, z); }
    public boolean method_24828() { return onGround; }
    public void method_24830(boolean onGround) { this.onGround = onGround; }

    public void method_5724(float speed, class_243 input) {
        double d = input.field_1352 * input.field_1352 + input.field_1351 * input.field_1351 + input.field_1350 * input.field_1350;
        if (d < 1.0E-7) return;
        class_243 v = (d > 1 ? input.method_1029() : input).method_1021(speed);
        double s = Math.sin(Math.toRadians(yaw)), c = Math.cos(Math.toRadians(yaw));
        method_5762(v.field_1352 * c - v.field_1350 * s, v.field_1351, v.field_1350 * c + v.field_1352 * s);
    }

    /**
     * Only downward motion meets blocks here: the entity climbs out of solid blocks and stops
     * falling on one. Minecraft's Entity.move resolves collisions against block shapes on every
     * axis.
     */
    protected void moveByVelocity() {
        double nx = x + velocity.field_1352, ny = y + velocity.field_1351, nz = z + velocity.field_1350;
        onGround = false;
        if (velocity.field_1351 <= 0) {
            while (isSolid(nx, ny, nz)) ny = Math.floor(ny) + 1;
            onGround = isSolid(nx, ny - 1.0E-3, nz);
            if (onGround) velocity = new class_243(velocity.field_1352, 0, velocity.field_1350);
        }
        method_5814(nx, ny, nz);
    }

    boolean isSolid(double x, double y, double z) { return !world.method_8320(class_2338.method_49637(x, y, z)).method_26215(); }

    public Set<String> method_5752() { return tags; }
    public boolean method_5780(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean method_5738(String tag) { return tags.remove(tag); }

    public boolean method_5805() { return !removed; }
    public boolean method_31481() { return removed; }

    public void method_31472() { removed = true; }
    public void method_5768() { method_31472(); }
    public boolean method_5767() { return invisible; }
    public void method_5648(boolean invisible) { this.invisible = invisible; }
    public boolean method_5715() { return sneaking; }
    public void method_5660(boolean sneaking) { this.sneaking = sneaking; }
    public boolean method_5624() { return sprinting; }
    public void method_5728(boolean sprinting) { this.sprinting = sprinting; }
    public boolean method_5701() { return silent; }
    public void method_5803(boolean silent) { this.silent = silent; }

    public boolean method_5765() { return false; }
    /**
     * Any non-empty fluid in the feet block counts here, lava included; Minecraft's Entity checks
     * water against its whole bounding box.
     */
    public boolean method_5799() { return !world.method_8316(class_2338.method_49637(x, y, z)).method_15769(); }
    /**
     * Bubble columns and rain at the feet block are not checked here, unlike Minecraft's Entity.
     */
    public boolean method_5637() {
        return method_5799() || world.method_8430(1f) > 0.2f && world.method_8311(class_2338.method_49637(x, y + method_17682(), z));
    }
    public boolean method_5809() { return fireTicks > 0; }
    public void method_20803(int ticks) { fireTicks = ticks; }
    /**
     * Ignores the source; Minecraft's Entity lets bypassing damage types and creative-mode players
     * through invulnerability.
     */
    public boolean method_5679(class_1282 source) { return removed || invulnerable; }

    public boolean method_5643(class_1282 source, float amount) { return false; }

    public class_3419 method_5634() { return this instanceof class_1657 ? class_3419.field_15248 : type.hostile ? class_3419.field_15251 : class_3419.field_15254; }

    public class_1269 method_5688(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

    public void method_43496(class_2561 message) {}

    /**
     * Empty here; Minecraft's Entity emits the event into its world.
     */
    public void method_32876(class_5712 event) {}

    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || world.field_9236) return null;
        class_1542 item = new class_1542(world, x, y, z, stack);
        item.method_6988();
        world.method_8649(item);
        return item;
    }

    /**
     * Burning deals no damage here, unlike Minecraft's Entity, which hurts a burning entity every
     * 20 ticks.
     */
    public void method_5773() {
        field_6014 = x; field_6036 = y; field_5969 = z;
        field_5982 = yaw; field_6004 = pitch;
        field_6012++;
        if (fireTicks > 0) fireTicks--;
        if (field_6008 > 0) field_6008--;
    }

    /**
     * Writes separate numeric keys and newline-joined tags; Minecraft stores Pos and Rotation as
     * lists, Tags as a string list, and more fields such as Motion.
     */
    public class_2487 method_5647(class_2487 nbt) {
        nbt.method_10549("PosX", x); nbt.method_10549("PosY", y); nbt.method_10549("PosZ", z);
        nbt.method_10548("Yaw", yaw); nbt.method_10548("Pitch", pitch);
        nbt.method_25927("UUID", field_6021);
        nbt.method_10582("Tags", String.join("\n", tags));
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        method_5808(nbt.method_10574("PosX"), nbt.method_10574("PosY"), nbt.method_10574("PosZ"), nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
        if (nbt.method_10545("UUID")) field_6021 = nbt.method_25926("UUID");
        tags.clear();
        for (String t : nbt.method_10558("Tags").split("\n")) if (!t.isEmpty()) tags.add(t);
        method_5749(nbt);
    }

    protected void method_5652(class_2487 nbt) {}
    protected void method_5749(class_2487 nbt) {}

    @Override
    public String toString() {
        return type.id + "/" + id + "[" + x + ", " + y + ", " + z + "]";
    }
}
