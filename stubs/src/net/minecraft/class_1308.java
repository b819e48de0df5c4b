// Stand-in for Minecraft 1.20.1's MobEntity (intermediary class_1308): target, navigation and controls, plain AI (hostile mobs chase and hit the nearest player).
package net.minecraft;

public abstract class class_1308 extends class_1309 {
    private class_1309 target;
    private final class_1408 navigation = new class_1408(this, method_37908());
    private final class_1335 moveControl = new class_1335(this);
    private final class_1333 lookControl = new class_1333(this);
    private final class_1334 jumpControl = new class_1334(this);
    private int attackCooldown;

    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    public class_1408 method_5942() { return navigation; }
    public class_1335 method_5962() { return moveControl; }
    public class_1333 method_5988() { return lookControl; }
    public class_1334 method_5993() { return jumpControl; }
    public class_1309 method_5968() { return target; }
    public void method_5980(class_1309 target) { this.target = target; }

    @Override
    public void method_6125(float speed) {
        super.method_6125(speed);
        method_5930(speed);
    }

    @Override
    protected void method_6023() {
        // Hard-coded AI: hostile types chase the nearest visible non-creative, non-spectator
        // player within 16 blocks and drop it past 32, whereas Minecraft runs each mob's own
        // goals.
        if (method_5864().hostile) {
            if (target != null && (!target.method_5805() || target.method_37908() != method_37908() || method_5858(target) > 32 * 32
                || target instanceof class_1657 p && (p.method_7337() || p.method_7325()))) method_5980(null);
            if (target == null) {
                class_1657 nearest = null;
                for (class_1657 p : method_37908().method_18456()) {
                    if (!p.method_5805() || p.method_7337() || p.method_7325() || method_5858(p) > 16 * 16 || !method_6057(p)) continue;
                    if (nearest == null || method_5858(p) < method_5858(nearest)) nearest = p;
                }
                if (nearest != null) method_5980(nearest);
            }
        }
        method_5958();
        navigation.method_6360();
        moveControl.method_6240();
        lookControl.method_6231();
        jumpControl.method_6234();
    }

    protected void method_5958() {
        if (attackCooldown > 0) attackCooldown--;
        if (target == null) return;
        navigation.method_6335(target, 1.0);
        lookControl.method_6226(target, 30f, 30f);
        double reach = method_17681() * 2.0 + target.method_17681();
        if (attackCooldown == 0 && method_5858(target) <= reach * reach) {
            method_6104(class_1268.field_5808);
            method_6121(target);
            attackCooldown = 20;
        }
    }

    @Override
    public boolean method_6121(class_1297 target) {
        // Deals only the attack attribute, while Minecraft's version also adds enchantment damage,
        // knockback and fire aspect.
        boolean hit = target.method_5643(method_48923().method_48812(this), (float) method_26825(class_5134.field_23721));
        if (hit) field_6273 = 0;
        return hit;
    }
}
