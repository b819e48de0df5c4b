// Stand-in for Minecraft 1.20.1's InventoryOwner (intermediary class_6067): a mob that carries an inventory.
package net.minecraft;

public interface class_6067 {
    class_1277 method_35199();
}
