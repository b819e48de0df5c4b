// Stand-in for Minecraft 1.20.1's Camera (intermediary class_4184): follows the focused entity's eyes, first or third person.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_4184 {
    private boolean thirdPerson;
    private class_1297 focusedEntity;
    private class_243 pos = new class_243(0, 0, 0);
    private float pitch, yaw;
    private final Quaternionf rotation = new Quaternionf();

    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        this.focusedEntity = focusedEntity;
        this.thirdPerson = thirdPerson;
        method_19325(focusedEntity.method_5705(tickDelta), focusedEntity.method_5695(tickDelta));
        method_19327(focusedEntity.method_5836(tickDelta));
        if (thirdPerson) {
            if (inverseView) method_19325(yaw + 180f, -pitch);
            // This always moves back the full four blocks, while Minecraft first shortens the
            // distance where blocks are in the way.
            method_19324(-4.0, 0.0, 0.0);
        }
    }

    protected void method_19325(float yaw, float pitch) {
        this.pitch = pitch;
        this.yaw = yaw;
        rotation.rotationYXZ(-yaw * (float) Math.PI / 180f, pitch * (float) Math.PI / 180f, 0f);
    }

    protected void method_19324(double x, double y, double z) {
        Vector3f v = new Vector3f((float) -z, (float) y, (float) x).rotate(rotation);
        method_19327(new class_243(pos.field_1352 + v.x, pos.field_1351 + v.y, pos.field_1350 + v.z));
    }

    protected void method_19327(class_243 pos) { this.pos = pos; }

    public class_243 method_19326() { return pos; }

    public float method_19329() { return pitch; }

    public float method_19330() { return yaw; }

    public Quaternionf method_23767() { return rotation; }

    public class_1297 method_19331() { return focusedEntity; }

    public boolean method_19333() { return thirdPerson; }
}
