// Stand-in for Minecraft 1.20.1's LivingEntity (intermediary class_1309): health, attributes, equipment, damage and death, item use, movement.
package net.minecraft;

import com.google.common.collect.Multimap;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

public abstract class class_1309 extends class_1297 {
    private static final class_1322 SPRINT = new class_1322(UUID.fromString("662A6B8D-DA3E-4C1C-8813-96EA6097278D"),
        "Sprinting speed boost", 0.3, class_1322.class_1323.field_6331);
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final EnumMap<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    private final EnumMap<class_1304, class_1799> lastEquipment = new EnumMap<>(class_1304.class);
    private float health;

    public float field_6241, field_6259, field_6283, field_6220;

    public float field_6212, field_6227, field_6250;
    private float movementSpeed;
    protected boolean field_6282, field_6272;

    public int field_6213, field_6235, field_6273, field_6279;
    public boolean field_6252;
    public class_1268 field_6266 = class_1268.field_5808;
    protected float field_6253;
    protected class_1799 field_6277 = class_1799.field_8037;
    protected int field_6222;
    private class_1268 activeHand = class_1268.field_5808;

    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        addAttribute(class_5134.field_23716, type.health);
        addAttribute(class_5134.field_23719, type.speed);
        if (type.attack >= 0) addAttribute(class_5134.field_23721, type.attack);
        health = method_6063();
    }

    protected void addAttribute(class_1320 attribute, double base) {
        class_1324 i = new class_1324(attribute);
        i.method_6192(base);
        attributes.put(attribute, i);
    }

    public class_1324 method_5996(class_1320 attribute) { return attributes.get(attribute); }

    public double method_26825(class_1320 attribute) {
        class_1324 i = attributes.get(attribute);
        return i == null ? 0 : i.method_6194();
    }

    public class_1310 method_6046() { return method_5864().undead ? class_1310.field_6289 : class_1310.field_6290; }
    public class_5819 method_6051() { return field_5974; }

    /**
     * Always the right arm here, whereas in Minecraft mobs can be left-handed and players pick
     * their main hand.
     */
    public class_1306 method_6068() { return class_1306.field_6183; }

    /**
     * Always false here, so elytra gliding never happens, whereas Minecraft reads a tracked flag.
     */
    public boolean method_6128() { return false; }

    public float method_6032() { return health; }
    public void method_6033(float health) { this.health = Math.max(0, Math.min(health, method_6063())); }
    public float method_6063() { return (float) method_26825(class_5134.field_23716); }
    public void method_6025(float amount) { if (health > 0) method_6033(health + amount); }
    public boolean method_29504() { return health <= 0; }
    @Override public boolean method_5805() { return !method_31481() && health > 0; }

    public class_1799 method_6118(class_1304 slot) { return equipment.getOrDefault(slot, class_1799.field_8037); }
    public void method_5673(class_1304 slot, class_1799 stack) { equipment.put(slot, stack); }
    public class_1799 method_6047() { return method_6118(class_1304.field_6173); }
    public class_1799 method_6079() { return method_6118(class_1304.field_6171); }
    public class_1799 method_5998(class_1268 hand) { return hand == class_1268.field_5808 ? method_6047() : method_6079(); }
    public void method_6122(class_1268 hand, class_1799 stack) { method_5673(hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171, stack); }

    private void syncEquipment() {
        for (class_1304 slot : class_1304.values()) {
            class_1799 now = method_6118(slot), was = lastEquipment.getOrDefault(slot, class_1799.field_8037);
            if (now.method_7909() == was.method_7909() && now.method_7947() == was.method_7947() && Objects.equals(now.method_7969(), was.method_7969())) continue;
            applyModifiers(was.method_7926(slot), false);
            applyModifiers(now.method_7926(slot), true);
            lastEquipment.put(slot, now.method_7972());
        }
    }

    private void applyModifiers(Multimap<class_1320, class_1322> modifiers, boolean add) {
        modifiers.forEach((a, m) -> {
            class_1324 i = attributes.get(a);
            if (i == null) return;
            i.method_6200(m.method_6189());
            if (add) i.method_26835(m);
        });
    }

    @Override
    public void method_5728(boolean sprinting) {
        super.method_5728(sprinting);
        class_1324 speed = method_5996(class_5134.field_23719);
        speed.method_6200(SPRINT.method_6189());
        if (sprinting) speed.method_26835(SPRINT);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Gives no knockback and ignores shields, unlike Minecraft.
        if (method_5679(source) || method_37908().field_9236 || method_29504()) return false;
        if (field_6008 > 10) {

            if (amount <= field_6253) return false;
            method_6074(source, amount - field_6253);
            field_6253 = amount;
        } else {
            field_6253 = amount;
            field_6008 = 20;
            method_6074(source, amount);
            field_6235 = 10;
        }
        if (method_29504()) method_6078(source);
        return true;
    }

    /**
     * Takes the raw amount off health, while Minecraft's version first reduces it by armor,
     * toughness, resistance, protection and absorption.
     */
    protected void method_6074(class_1282 source, float amount) { method_6033(health - amount); }

    public void method_6078(class_1282 source) {
        if (method_31481() || field_6272) return;
        field_6272 = true;
        if (!method_37908().field_9236) {
            method_16080(source);
            ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        }
    }

    /**
     * Empty here, so a dying non-player drops no loot, equipment or experience, unlike Minecraft.
     */
    protected void method_16080(class_1282 source) {}

    @Override
    public void method_5768() {
        method_6033(0);
        method_6078(method_48923().method_48830());
    }

    public void method_6104(class_1268 hand) { method_23667(hand, false); }

    public void method_23667(class_1268 hand, boolean fromServerPlayer) {
        field_6252 = true;
        field_6279 = 0;
        field_6266 = hand;
    }

    public boolean method_6121(class_1297 target) { return false; }

    public void method_20236(class_1268 hand) {}

    private class_2338 sleepingPos;
    /**
     * sleepingPos is never assigned, so this is always false, unlike Minecraft, where lying in a
     * bed sets it.
     */
    public boolean method_6113() { return sleepingPos != null; }

    public void method_6019(class_1268 hand) {
        class_1799 stack = method_5998(hand);
        if (stack.method_7960() || method_6115()) return;
        field_6277 = stack;
        field_6222 = stack.method_7909().method_7881(stack);
        activeHand = hand;
    }

    public float method_6055(float delta) { return field_6252 ? Math.min(1f, (field_6279 + delta) / 6f) : 0f; }
    public boolean method_6115() { return !field_6277.method_7960(); }
    public class_1799 method_6030() { return field_6277; }
    public void method_6021() { field_6277 = class_1799.field_8037; field_6222 = 0; }
    public void method_6075() { method_6021(); }

    protected void method_6040() {
        class_1799 used = field_6277;
        class_1799 result = used.method_7909().method_7861(used, method_37908(), this);
        if (result != used) method_6122(activeHand, result);
        method_6021();
    }

    @Override public float method_5791() { return field_6241; }
    @Override public void method_5847(float headYaw) { field_6241 = headYaw; }

    public boolean method_6057(class_1297 other) {
        if (other.method_37908() != method_37908()) return false;
        class_243 a = method_33571(), d = other.method_33571().method_1020(a);
        int steps = (int) Math.ceil(d.method_1033() * 4);
        for (int i = 1; i < steps; i++) {
            class_243 p = a.method_1019(d.method_1021(i / (double) steps));
            if (isSolid(p.field_1352, p.field_1351, p.field_1350)) return false;
        }
        return true;
    }

    /**
     * Only shrinks the stack, while Minecraft also plays the eating sound and applies the food's
     * status effects.
     */
    public class_1799 method_18866(class_1937 world, class_1799 stack) {
        if (stack.method_19267() && !(this instanceof class_1657 p && p.method_31549().field_7477)) stack.method_7934(1);
        return stack;
    }

    public void method_6125(float speed) { movementSpeed = speed; }
    public void method_6100(boolean jumping) { field_6282 = jumping; }
    public void method_5930(float forward) { field_6250 = forward; }

    /**
     * Always 0.42 upward, whereas Minecraft scales jump speed by the block underfoot and adds Jump
     * Boost.
     */
    protected void method_6043() {
        class_243 v = method_18798();
        method_18800(v.field_1352, 0.42, v.field_1350);
        if (method_5624()) {
            double r = Math.toRadians(method_36454());
            method_5762(-Math.sin(r) * 0.2, 0, Math.cos(r) * 0.2);
        }
    }

    protected void method_6023() {}

    public void method_6007() {
        if (!method_37908().field_9236 && !method_29504()) method_6023();
        class_243 v = method_18798();
        method_18800(Math.abs(v.field_1352) < 0.003 ? 0 : v.field_1352, Math.abs(v.field_1351) < 0.003 ? 0 : v.field_1351, Math.abs(v.field_1350) < 0.003 ? 0 : v.field_1350);
        if (method_29504()) { field_6212 = field_6250 = 0; field_6282 = false; }
        if (field_6282 && method_24828()) method_6043();
        field_6212 *= 0.98f;
        field_6250 *= 0.98f;
        method_6091(new class_243(field_6212, field_6227, field_6250));
    }

    /**
     * Friction is fixed here, with no block slipperiness, water, lava or gliding handling, unlike
     * Minecraft's travel.
     */
    public void method_6091(class_243 input) {
        boolean ground = method_24828();
        method_5724(ground ? movementSpeed : 0.02f, input);
        moveByVelocity();
        class_243 v = method_18798();
        double f = ground ? 0.546 : 0.91;
        method_18800(v.field_1352 * f, (v.field_1351 - 0.08) * 0.98, v.field_1350 * f);
    }

    @Override
    public void method_5773() {
        super.method_5773();
        field_6259 = field_6241;
        field_6220 = field_6283;
        if (!method_37908().field_9236) syncEquipment();
        if (method_6115()) {
            if (method_5998(activeHand) != field_6277) method_6021();
            else if (--field_6222 <= 0 && !method_37908().field_9236) method_6040();
        }
        if (field_6235 > 0) field_6235--;
        field_6273++;
        if (field_6252 && ++field_6279 >= 6) { field_6252 = false; field_6279 = 0; }
        if (method_29504() && ++field_6213 >= 20 && !(this instanceof class_1657) && !method_37908().field_9236) method_31472();
        method_6007();
        double dx = method_23317() - field_6014, dz = method_23321() - field_5969;

        if (dx * dx + dz * dz > 0.0025) field_6283 = method_36454();
        float off = wrap(field_6241 - field_6283);
        if (Math.abs(off) > 50) field_6283 += off - Math.signum(off) * 50;
    }

    /**
     * Saves only Health and DeathTime, while Minecraft also saves attributes, status effects, hurt
     * time, absorption and more.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        nbt.method_10548("Health", health);
        nbt.method_10569("DeathTime", field_6213);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        if (nbt.method_10545("Health")) method_6033(nbt.method_10583("Health"));
        field_6213 = nbt.method_10550("DeathTime");
    }
}
