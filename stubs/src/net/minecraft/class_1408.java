// Stand-in for Minecraft 1.20.1's EntityNavigation (intermediary class_1408): walks a mob straight toward an entity (no pathfinding).
package net.minecraft;

public class class_1408 {
    protected final class_1308 field_6684;
    private class_1297 target;
    private double x, y, z, speed;
    private boolean active;

    public class_1408(class_1308 mob, class_1937 world) { field_6684 = mob; }

    /**
     * Always returns true here, whereas Minecraft's version returns false when no path to the
     * entity is found.
     */
    public boolean method_6335(class_1297 entity, double speed) {
        target = entity;
        this.speed = speed;
        return active = true;
    }

    public void method_6340() { active = false; target = null; }
    public boolean method_6357() { return !active; }

    public void method_6360() {
        if (!active) return;
        if (target != null) {
            if (!target.method_5805()) { method_6340(); return; }
            x = target.method_23317(); y = target.method_23318(); z = target.method_23321();
        }
        double dx = x - field_6684.method_23317(), dz = z - field_6684.method_23321();
        if (dx * dx + dz * dz < 1.0) { method_6340(); return; }
        field_6684.method_5962().method_6239(x, y, z, speed);
    }
}
