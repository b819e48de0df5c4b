// Stand-in for Minecraft 1.20.1's GenericContainerScreenHandler (intermediary class_1707): a chest-like menu over an
// inventory of rows x 9 slots.
package net.minecraft;

public class class_1707 extends class_1703 {
    private final class_1263 inventory;
    public class_1707(class_3917<?> type, int syncId, class_1661 playerInventory, class_1263 inventory, int rows) {
        super(type, syncId);
        this.inventory = inventory;
    }

    public class_1263 method_7629() { return inventory; }

    @Override
    public boolean method_7597(class_1657 player) { return inventory.method_5443(player); }

    /**
     * Moves nothing here; Minecraft moves the stack across.
     */
    @Override
    public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
}
