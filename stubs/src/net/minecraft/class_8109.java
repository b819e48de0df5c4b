// Stand-in for Minecraft 1.20.1's DamageSources (intermediary class_8109): builds the vanilla damage sources from the damage type registry.
package net.minecraft;

public class class_8109 {
    private final class_2378<class_8110> registry;

    public class_8109(class_5455 registryManager) { registry = registryManager.method_30530(class_7924.field_42534); }

    class_1282 create(String type, class_1297 attacker) {
        return new class_1282(registry.method_40290(class_5321.method_29179(class_7924.field_42534, new class_2960(type))), attacker);
    }

    /**
     * Minecraft caches this source; here each call builds a new one.
     */
    public class_1282 method_48830() { return create("generic", null); }
    public class_1282 method_48812(class_1309 attacker) { return create("mob_attack", attacker); }
    public class_1282 method_48802(class_1657 attacker) { return create("player_attack", attacker); }
}
