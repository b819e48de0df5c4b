// Stand-in for Minecraft 1.20.1's NbtElement (intermediary class_2520): an NBT value that nests (here: compounds).
package net.minecraft;

public interface class_2520 {

    byte method_10711();

    class_2520 method_10707();
}
