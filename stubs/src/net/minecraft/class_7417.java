// Stand-in for Minecraft 1.20.1's TextContent (intermediary class_7417): what one text node says, without its siblings.
package net.minecraft;

public interface class_7417 {

    String asString();
}
