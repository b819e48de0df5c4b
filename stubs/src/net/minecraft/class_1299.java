// Stand-in for Minecraft 1.20.1's EntityType (intermediary class_1299): the vanilla types the mod and the host name, with size, default attributes and a factory.
package net.minecraft;

public class class_1299<T extends class_1297> {
    private static final int HOSTILE = 1, UNDEAD = 2;

    public static final class_1299<class_1657> field_6097 = reg("player", null, .6f, 1.8f, 20, .1, 1, 0);
    public static final class_1299<class_1542> field_6052 = reg("item", null, .25f, .25f, 0, 0, -1, 0);
    public static final class_1299<class_1642> field_6051 = reg("zombie", class_1642::new, .6f, 1.95f, 20, .23, 3, HOSTILE | UNDEAD);
    public static final class_1299<class_1547> field_6137 = reg("skeleton", class_1547::new, .6f, 1.99f, 20, .25, 2, HOSTILE | UNDEAD);
    public static final class_1299<class_1547> field_6098 = reg("stray", class_1547::new, .6f, 1.99f, 20, .25, 2, HOSTILE | UNDEAD);
    public static final class_1299<class_1547> field_6076 = reg("wither_skeleton", class_1547::new, .7f, 2.4f, 20, .25, 4, HOSTILE | UNDEAD);
    public static final class_1299<class_1548> field_6046 = reg("creeper", class_1548::new, .6f, 1.7f, 20, .25, 2, HOSTILE);
    /**
     * Spider and the other Mob-typed entries get a plain mob here, with none of Minecraft's
     * per-type behaviour.
     */
    public static final class_1299<Mob> field_6079 = reg("spider", Mob::new, 1.4f, .9f, 16, .3, 2, HOSTILE);
    public static final class_1299<Mob> field_6084 = reg("cave_spider", Mob::new, .7f, .5f, 12, .3, 2, HOSTILE);
    public static final class_1299<class_1560> field_6091 = reg("enderman", class_1560::new, .6f, 2.9f, 40, .3, 7, 0);
    public static final class_1299<Mob> field_6128 = reg("endermite", Mob::new, .4f, .3f, 8, .25, 2, HOSTILE);
    public static final class_1299<Mob> field_6109 = reg("shulker", Mob::new, 1f, 1f, 30, 0, 2, HOSTILE);
    /**
     * Slime and magma cube keep one fixed size here; Minecraft scales them with slime size.
     */
    public static final class_1299<Mob> field_6069 = reg("slime", Mob::new, 2.04f, 2.04f, 16, .6, 4, HOSTILE);
    public static final class_1299<Mob> field_6102 = reg("magma_cube", Mob::new, 2.04f, 2.04f, 16, .6, 6, HOSTILE);
    public static final class_1299<Mob> field_23696 = reg("zoglin", Mob::new, 1.4f, 1.4f, 40, .25, 6, HOSTILE | UNDEAD);
    public static final class_1299<class_1496> field_6048 = reg("zombie_horse", class_1496::new, 1.4f, 1.6f, 15, .2, -1, UNDEAD);
    public static final class_1299<Mob> field_6119 = reg("wither", Mob::new, .9f, 3.5f, 300, .6, 2, HOSTILE | UNDEAD);
    public static final class_1299<Mob> field_6116 = reg("ender_dragon", Mob::new, 16f, 8f, 200, .7, 2, HOSTILE);
    public static final class_1299<Mob> field_6047 = reg("snow_golem", Mob::new, .7f, 1.9f, 4, .2, -1, 0);
    public static final class_1299<Mob> field_6147 = reg("iron_golem", Mob::new, 1.4f, 2.7f, 100, .25, 15, 0);
    public static final class_1299<class_1640> field_6145 = reg("witch", class_1640::new, .6f, 1.95f, 26, .25, 2, HOSTILE);
    public static final class_1299<class_1543> field_6105 = reg("pillager", class_1543::new, .6f, 1.95f, 24, .35, 5, HOSTILE);
    public static final class_1299<class_1634> field_6059 = reg("vex", class_1634::new, .4f, .8f, 14, .7, 4, HOSTILE);
    public static final class_1299<class_5418> field_22281 = reg("piglin", class_5418::new, .6f, 1.95f, 16, .35, 5, 0);
    public static final class_1299<class_3988> field_6077 = reg("villager", class_3988::new, .6f, 1.95f, 20, .5, -1, 0);
    public static final class_1299<class_1496> field_6139 = reg("horse", class_1496::new, 1.4f, 1.6f, 22, .225, -1, 0);
    public static final class_1299<class_1492> field_6067 = reg("donkey", class_1492::new, 1.4f, 1.5f, 22, .175, -1, 0);
    public static final class_1299<class_4019> field_17943 = reg("fox", class_4019::new, .6f, .7f, 10, .3, 2, 0);

    final String id;
    private final class_4049<T> factory;
    final float width, height;
    final double health, speed, attack;
    final boolean hostile, undead;

    private class_1299(String id, class_4049<T> factory, float width, float height, double health, double speed, double attack, int flags) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.health = health;
        this.speed = speed;
        this.attack = attack;
        hostile = (flags & HOSTILE) != 0;
        undead = (flags & UNDEAD) != 0;
    }

    private static <T extends class_1297> class_1299<T> reg(String id, class_4049<T> factory, float w, float h, double health, double speed, double attack, int flags) {
        return class_2378.method_10230(class_7923.field_41177, new class_2960(id), new class_1299<>(id, factory, w, h, health, speed, attack, flags));
    }

    /**
     * Gives null for player and item here; Minecraft's item type builds an ItemEntity, and its
     * null result instead comes from types not enabled in the world.
     */
    public T method_5883(class_1937 world) { return factory == null ? null : factory.create(this, world); }
    public String method_5882() { return "entity.minecraft." + id; }
    public class_2561 method_5897() { return class_2561.method_43471(method_5882()); }
    public boolean method_20210(class_6862<class_1299<?>> tag) { return tag.contains(new class_2960(id)); }

    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }

    public static class Mob extends class_1308 {
        public Mob(class_1299<? extends Mob> type, class_1937 world) { super(type, world); }
    }
}
