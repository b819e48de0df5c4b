// Stand-in for Minecraft 1.20.1's SwordItem (intermediary class_1829): main-hand attack damage (base + material)
// and attack speed modifiers, durability from the material, worn down by hits.
package net.minecraft;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

public class class_1829 extends class_1792 {
    private final float attackDamage;
    private final Multimap<class_1320, class_1322> modifiers;

    public class_1829(class_1832 material, int attackDamage, float attackSpeed, class_1793 settings) {
        super(settings.method_7898(material.method_8025()));
        this.attackDamage = attackDamage + material.method_8028();
        modifiers = ImmutableMultimap.of(
            class_5134.field_23721, new class_1322(field_8006, "Weapon modifier", this.attackDamage, class_1322.class_1323.field_6328),
            class_5134.field_23723, new class_1322(field_8001, "Weapon modifier", attackSpeed, class_1322.class_1323.field_6328));
    }


    @Override
    public Multimap<class_1320, class_1322> method_7844(class_1304 slot) { return slot == class_1304.field_6173 ? modifiers : super.method_7844(slot); }

    @Override
    public boolean method_7873(class_1799 stack, class_1309 target, class_1309 attacker) {
        // The break callback does nothing, where the game sends a main-hand break status to nearby
        // players.
        stack.method_7956(1, attacker, e -> {});
        return true;
    }
}
