// Stand-in for Minecraft 1.20.1's ClientPlayNetworkHandler (intermediary class_634): the client's connection to the server.
package net.minecraft;

/**
 * Empty here; Minecraft's handler holds the connection and handles packets.
 */
public class class_634 {
}
