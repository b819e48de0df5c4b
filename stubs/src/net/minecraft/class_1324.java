// Stand-in for Minecraft 1.20.1's EntityAttributeInstance (intermediary class_1324): a base value and modifiers by UUID.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class class_1324 {
    private final class_1320 attribute;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();
    private double base;

    public class_1324(class_1320 attribute) {
        this.attribute = attribute;
        base = attribute.method_6169();
    }

    public double method_6201() { return base; }
    public void method_6192(double base) { this.base = base; }
    public class_1322 method_6199(UUID id) { return modifiers.get(id); }
    public Set<class_1322> method_6195() { return Set.copyOf(modifiers.values()); }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.method_6189(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    /**
     * Same as a temporary modifier here, whereas Minecraft also records it as persistent so it is
     * saved with the entity.
     */
    public void method_26837(class_1322 modifier) { method_26835(modifier); }
    public void method_6200(UUID id) { modifiers.remove(id); }
    public void method_6202(class_1322 modifier) { method_6200(modifier.method_6189()); }

    public double method_6194() {
        double add = base, mulBase = 0, total = 1;
        for (class_1322 m : modifiers.values()) {
            switch (m.method_6182()) {
                case field_6328 -> add += m.method_6186();
                case field_6330 -> mulBase += m.method_6186();
                case field_6331 -> total *= 1 + m.method_6186();
            }
        }
        return attribute.method_6165(add * (1 + mulBase) * total);
    }
}
