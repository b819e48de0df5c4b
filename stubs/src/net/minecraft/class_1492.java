// Stand-in for Minecraft 1.20.1's AbstractDonkeyEntity (intermediary class_1492): donkeys and mules, which may carry a chest.
package net.minecraft;

public class class_1492 extends class_1496 {
    private boolean chest;

    public class_1492(class_1299<? extends class_1492> type, class_1937 world) { super(type, world); }

    @Override protected int method_6750() { return 17; }
    public boolean method_6703() { return chest; }
}
