// Stand-in for Minecraft 1.20.1's Selectable (intermediary class_6379): a screen child that narration can select.
package net.minecraft;

/**
 * Declares nothing here, unlike Minecraft's Selectable, which reports a selection type.
 */
public interface class_6379 {
}
