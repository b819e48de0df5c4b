// Stand-in for Minecraft 1.20.1's SignedMessage (intermediary class_7471): a chat message.
package net.minecraft;

/**
 * Empty here; Minecraft's carries the message body and signature.
 */
public class class_7471 {
}
