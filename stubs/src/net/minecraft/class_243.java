// Stand-in for Minecraft 1.20.1's Vec3d (intermediary class_243): an immutable double vector.
package net.minecraft;

public class class_243 {

    public static final class_243 field_1353 = new class_243(0, 0, 0);

    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) {
        field_1352 = x;
        field_1351 = y;
        field_1350 = z;
    }

    public static class_243 method_1030(float pitch, float yaw) {
        double p = Math.toRadians(-pitch), y = Math.toRadians(-yaw) - Math.PI;
        double c = -Math.cos(p);
        return new class_243(Math.sin(y) * c, Math.sin(p), Math.cos(y) * c);
    }

    public class_243 method_1020(class_243 o) { return method_1031(-o.field_1352, -o.field_1351, -o.field_1350); }

    public class_243 method_1019(class_243 o) { return method_1031(o.field_1352, o.field_1351, o.field_1350); }

    public class_243 method_1031(double x, double y, double z) { return new class_243(field_1352 + x, field_1351 + y, field_1350 + z); }

    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }

    public class_243 method_1029() {
        double l = method_1033();
        return l < 1.0E-4 ? field_1353 : method_1021(1 / l);
    }

    public double method_1026(class_243 o) { return field_1352 * o.field_1352 + field_1351 * o.field_1351 + field_1350 * o.field_1350; }

    public class_243 method_1036(class_243 o) {
        return new class_243(field_1351 * o.field_1350 - field_1350 * o.field_1351, field_1350 * o.field_1352 - field_1352 * o.field_1350,
            field_1352 * o.field_1351 - field_1351 * o.field_1352);
    }

    public double method_1033() { return Math.sqrt(method_1026(this)); }

    @Override
    public boolean equals(Object o) {
        // Using == treats 0.0 and -0.0 as equal and NaN as unequal, while the game's Vec3d
        // compares each axis with Double.compare.
        return o instanceof class_243 v && v.field_1352 == field_1352 && v.field_1351 == field_1351 && v.field_1350 == field_1350;
    }

    @Override
    public int hashCode() { return Double.hashCode(field_1352) ^ 31 * Double.hashCode(field_1351) ^ 961 * Double.hashCode(field_1350); }

    @Override
    public String toString() { return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")"; }
}
