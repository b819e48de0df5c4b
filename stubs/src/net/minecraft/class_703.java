// Stand-in for Minecraft 1.20.1's Particle (intermediary class_703): a client-side particle that moves, collides with blocks, ages and dies.
package net.minecraft;

public abstract class class_703 {
    protected final class_638 field_3851;
    protected double field_3858, field_3838, field_3856;
    protected double field_3874, field_3854, field_3871;
    protected double field_3852, field_3869, field_3850;
    protected boolean field_3845;
    protected boolean field_3862 = true;
    protected boolean field_3843;
    protected int field_3866, field_3847;
    protected float field_3844;
    protected float field_3861 = 1f, field_3842 = 1f, field_3859 = 1f, field_3841 = 1f;
    protected float field_28786 = 0.98f;
    protected final class_5819 field_3840 = class_5819.method_43047();

    protected class_703(class_638 world, double x, double y, double z) {
        field_3851 = world;
        field_3858 = field_3874 = x;
        field_3838 = field_3854 = y;
        field_3856 = field_3871 = z;
        field_3847 = (int) (4f / (field_3840.method_43057() * 0.9f + 0.1f));
    }

    /**
     * Velocity is stored as given. In this constructor the game's Particle adds random jitter,
     * rescales the speed and adds 0.1 upward.
     */
    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this(world, x, y, z);
        field_3852 = velocityX;
        field_3869 = velocityY;
        field_3850 = velocityZ;
    }

    public abstract class_3999 method_18122();

    public abstract void method_3074(class_4588 vertexConsumer, class_4184 camera, float tickDelta);

    public void method_3070() {
        field_3858 = field_3874;
        field_3838 = field_3854;
        field_3856 = field_3871;
        if (field_3866++ >= field_3847) {
            method_3085();
            return;
        }
        field_3869 -= 0.04 * field_3844;
        method_3069(field_3852, field_3869, field_3850);
        field_3852 *= field_28786;
        field_3869 *= field_28786;
        field_3850 *= field_28786;
        if (field_3845) {
            field_3852 *= 0.7;
            field_3850 *= 0.7;
        }
    }

    public void method_3069(double dx, double dy, double dz) {
        double ox = dx, oy = dy, oz = dz;
        if (field_3862) {
            if (dy != 0 && solid(field_3874, field_3854 + dy, field_3871)) dy = dy < 0 ? Math.floor(field_3854 + dy) + 1 - field_3854 : 0;
            if (dx != 0 && solid(field_3874 + dx, field_3854 + dy, field_3871)) dx = 0;
            if (dz != 0 && solid(field_3874 + dx, field_3854 + dy, field_3871 + dz)) dz = 0;
        }
        field_3874 += dx;
        field_3854 += dy;
        field_3871 += dz;
        field_3845 = oy != dy && oy < 0;
        if (ox != dx) field_3852 = 0;
        if (oz != dz) field_3850 = 0;
    }

    private boolean solid(double x, double y, double z) {
        return !field_3851.method_8320(class_2338.method_49637(x, y, z)).method_26215();
    }

    /**
     * This packs a single light value into the upper bits. The game's Particle combines sky and
     * block light and returns 0 in unloaded chunks.
     */
    protected int method_3068(float tickDelta) {
        class_2338 pos = class_2338.method_49637(field_3874, field_3854, field_3871);
        return field_3851.method_8314(class_1944.field_9284, pos) << 20;
    }

    public void method_3085() { field_3843 = true; }

    public boolean method_3086() { return !field_3843; }
}
