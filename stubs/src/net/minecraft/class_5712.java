// Stand-in for Minecraft 1.20.1's GameEvent (intermediary class_5712): the vibrations entities emit.
package net.minecraft;

public class class_5712 {

    public static final class_5712 field_28734 = new class_5712("drink");

    private final String id;

    public class_5712(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
