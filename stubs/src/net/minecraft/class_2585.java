// Stand-in for Minecraft 1.20.1's LiteralTextContent (intermediary class_2585): a fixed string.
package net.minecraft;

public class class_2585 implements class_7417 {
    private final String string;

    public class_2585(String string) { this.string = string; }

    @Override
    public String asString() { return string; }

    @Override
    public boolean equals(Object o) { return o instanceof class_2585 l && l.string.equals(string); }

    @Override
    public int hashCode() { return string.hashCode(); }
}
