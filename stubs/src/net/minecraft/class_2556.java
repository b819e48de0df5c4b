// Stand-in for Minecraft 1.20.1's MessageType (intermediary class_2556): how a chat message is shown.
package net.minecraft;

public class class_2556 {

    public static class class_7602 {
    }
}
