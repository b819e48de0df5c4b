// Stand-in for Minecraft 1.20.1's PlayerEntity (intermediary class_1657): name, inventory, abilities, hunger, attacking, dropping items, stats.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1656 abilities = new class_1656();
    protected class_1702 field_7493 = new class_1702();

    public final class_1723 field_7498;
    public class_1703 field_7512;

    public final Map<class_3445<?>, Integer> stats = new HashMap<>();

    protected class_1657(class_1937 world, UUID uuid, String name) {
        super(class_1299.field_6097, world);
        field_6021 = uuid;
        this.name = name;
        addAttribute(class_5134.field_23723, 4);
        field_7498 = new class_1723(inventory, !world.field_9236, this);
        field_7512 = field_7498;
    }

    @Override public class_2561 method_5476() { return class_2561.method_43470(name); }
    @Override public String method_5820() { return name; }
    public class_1661 method_31548() { return inventory; }
    public class_1656 method_31549() { return abilities; }
    public class_1702 method_7344() { return field_7493; }
    public boolean method_7337() { return abilities.field_7477; }
    @Override public float method_5751() { return method_5715() ? 1.27f : 1.62f; }

    /**
     * Creative mode alone blocks every damage source here, whereas Minecraft checks the
     * invulnerable flag, lets out-of-world damage through and applies gamerule exemptions.
     */
    @Override
    public boolean method_5679(class_1282 source) {
        return super.method_5679(source) || abilities.field_7480 || abilities.field_7477;
    }

    public boolean method_7332(boolean ignoreHunger) { return abilities.field_7480 || ignoreHunger || field_7493.method_7586() < 20; }

    @Override
    public class_1799 method_18866(class_1937 world, class_1799 stack) {
        class_4174 food = stack.method_7909().method_19264();
        if (food != null) field_7493.method_7585(food.method_19230(), food.method_19231());
        return super.method_18866(world, stack);
    }

    /**
     * Always true here, whereas Minecraft reads the player's chosen skin-layer settings.
     */
    public boolean method_7348(class_1664 part) { return true; }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            case field_6173 -> inventory.method_7391();
            case field_6171 -> inventory.field_7544.get(0);
            default -> inventory.field_7548.get(slot.ordinal() - 2);
        };
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        switch (slot) {
            case field_6173 -> inventory.field_7547.set(inventory.field_7545, stack);
            case field_6171 -> inventory.field_7544.set(0, stack);
            default -> inventory.field_7548.set(slot.ordinal() - 2, stack);
        }
    }

    public void method_7353(class_2561 message, boolean overlay) {}
    public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {}
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }
    public void method_7346() { field_7512 = field_7498; }
    public void method_7259(class_3445<?> stat) { method_7342(stat, 1); }
    public void method_7342(class_3445<?> stat, int amount) { stats.merge(stat, amount, Integer::sum); }

    public float method_7279() { return (float) (20.0 / method_26825(class_5134.field_23723)); }
    public float method_7261(float baseTime) { return Math.max(0, Math.min(1, (field_6273 + baseTime) / method_7279())); }
    public void method_7350() { field_6273 = 0; }

    /**
     * Only cooldown-scaled attack damage is dealt, while Minecraft adds enchantments, criticals,
     * sweeping and knockback.
     */
    public void method_7324(class_1297 target) {
        float h = method_7261(0.5f);
        float damage = (float) method_26825(class_5134.field_23721) * (0.2f + h * h * 0.8f);
        method_7350();
        class_1799 held = method_6047();
        if (target.method_5643(method_48923().method_48802(this), damage) && target instanceof class_1309 living && !held.method_7960()) {
            held.method_7909().method_7873(held, living, this);
            if (held.method_7960()) method_6122(class_1268.field_5808, class_1799.field_8037);
        }
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) { return method_7329(stack, false, retainOwnership); }

    public class_1542 method_7329(class_1799 stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = new class_1542(method_37908(), method_23317(), method_23320() - 0.3, method_23321(), stack);
        item.method_6982(40);
        if (throwRandomly) {
            double a = field_5974.method_43058() * Math.PI * 2, f = field_5974.method_43058() * 0.5;
            item.method_18800(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        } else {
            item.method_18799(method_5720().method_1021(0.3).method_1031(0, 0.1, 0));
        }
        method_37908().method_8649(item);
        return item;
    }

    /**
     * Drops everything here regardless of the keepInventory gamerule, which Minecraft honours.
     */
    @Override
    protected void method_16080(class_1282 source) { inventory.method_7388(); }

    @Override
    public void method_5773() {
        super.method_5773();
        if (!method_37908().field_9236) field_7493.method_7588(this);
    }

    @Override
    public void method_6007() {
        method_6125((float) method_26825(class_5134.field_23719));
        inventory.method_7381();
        super.method_6007();
    }

    /**
     * Saves only hunger, selected slot and creative flag, while Minecraft also stores the
     * inventory, abilities, experience and more.
     */
    @Override
    protected void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        field_7493.method_7582(nbt);
        nbt.method_10569("SelectedItemSlot", inventory.field_7545);
        nbt.method_10556("Creative", abilities.field_7477);
    }

    @Override
    protected void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        field_7493.method_7584(nbt);
        inventory.field_7545 = nbt.method_10550("SelectedItemSlot");
        abilities.field_7477 = nbt.method_10577("Creative");
    }
}
