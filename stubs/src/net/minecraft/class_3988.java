// Stand-in for Minecraft 1.20.1's MerchantEntity (intermediary class_3988): villagers, with an 8-slot inventory and trade offers.
package net.minecraft;

public class class_3988 extends class_1308 implements class_6067 {
    private final class_1277 inventory = new class_1277(8);
    /**
     * Offers start empty and are never filled here; Minecraft fills them on first read.
     */
    protected class_1916 field_17721 = new class_1916();

    public class_3988(class_1299<? extends class_3988> type, class_1937 world) { super(type, world); }

    @Override public class_1277 method_35199() { return inventory; }
    public class_1916 method_8264() { return field_17721; }
}
