// Stand-in for Minecraft 1.20.1's LookControl (intermediary class_1333): turns a mob's head toward what it looks at.
package net.minecraft;

public class class_1333 {
    protected final class_1308 field_6359;
    private double x, y, z;
    private float maxYaw, maxPitch;
    private boolean active;

    public class_1333(class_1308 mob) { field_6359 = mob; }

    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        x = entity.method_23317(); y = entity.method_23320(); z = entity.method_23321();
        maxYaw = maxYawChange; maxPitch = maxPitchChange;
        active = true;
    }

    public void method_6231() {
        class_1308 mob = field_6359;
        if (!active) {
            mob.field_6241 = step(mob.field_6241, mob.field_6283, 10f);
            return;
        }
        active = false;
        double dx = x - mob.method_23317(), dy = y - mob.method_23320(), dz = z - mob.method_23321();
        mob.field_6241 = step(mob.field_6241, (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f, maxYaw);
        mob.method_36457(step(mob.method_36455(), (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz))), maxPitch));
    }

    private static float step(float from, float to, float max) {
        return from + Math.max(-max, Math.min(max, class_1297.wrap(to - from)));
    }
}
