// Stand-in for Minecraft 1.20.1's ScreenHandler (intermediary class_1703): an open menu. The host has no remote
// client slots to sync: the client reads the same inventories.
package net.minecraft;

public abstract class class_1703 {
    protected class_1703(class_3917<?> type, int syncId) {}

    public void method_7623() {}

    public abstract boolean method_7597(class_1657 player);

    public abstract class_1799 method_7601(class_1657 player, int slot);
}
