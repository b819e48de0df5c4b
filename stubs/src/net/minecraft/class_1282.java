// Stand-in for Minecraft 1.20.1's DamageSource (intermediary class_1282): a damage type plus the entities that dealt it, and its death message.
package net.minecraft;

public class class_1282 {
    private final class_6880<class_8110> type;
    private final class_1297 source, attacker;

    public class_1282(class_6880<class_8110> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    public class_1282(class_6880<class_8110> type, class_1297 attacker) { this(type, attacker, attacker); }

    public class_1282(class_6880<class_8110> type) { this(type, null, null); }


    public String method_5525() { return type.comp_349().comp_1242(); }

    /**
     * An attacker selects the .player key here; Minecraft then keeps the plain key, or uses .item.
     */
    public class_2561 method_5506(class_1309 killed) {
        String key = "death.attack." + method_5525();
        return attacker == null ? class_2561.method_43469(key, killed.method_5476()) : class_2561.method_43469(key + ".player", killed.method_5476(), attacker.method_5476());
    }


    @Override
    public String toString() { return "DamageSource (" + method_5525() + ")"; }
}
