// Stand-in for Minecraft 1.20.1's MoveControl (intermediary class_1335): turns a mob toward its move target and sets its walking speed.
package net.minecraft;

public class class_1335 {
    protected final class_1308 field_6371;
    private double x, y, z, speed;
    private boolean moving;

    public class_1335(class_1308 mob) { field_6371 = mob; }

    public void method_6239(double x, double y, double z, double speed) {
        this.x = x; this.y = y; this.z = z; this.speed = speed;
        moving = true;
    }


    /**
     * Never jumps here, while Minecraft's version also jumps when the target is higher than the
     * mob can step.
     */
    public void method_6240() {
        class_1308 mob = field_6371;
        if (!moving) { mob.method_5930(0); return; }
        moving = false;
        double dx = x - mob.method_23317(), dz = z - mob.method_23321();
        if (dx * dx + dz * dz < 2.5E-7) { mob.method_5930(0); return; }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90f;
        float turn = class_1297.wrap(yaw - mob.method_36454());
        mob.method_36456(mob.method_36454() + Math.max(-90f, Math.min(90f, turn)));
        mob.method_6125((float) (speed * mob.method_26825(class_5134.field_23719)));
    }
}
