// Stand-in for Minecraft 1.20.1's Formatting (intermediary class_124): the chat colours and styles the mod uses.
package net.minecraft;

public enum class_124 {
     field_1079("dark_red", '4', 0xAA0000),
     field_1080("gray", '7', 0xAAAAAA),
     field_1063("dark_gray", '8', 0x555555),
     field_1056("italic", 'o', null);

    private final String name;
    private final char code;
    private final Integer color;

    class_124(String name, char code, Integer color) {
        this.name = name;
        this.code = code;
        this.color = color;
    }

    public boolean method_543() { return color != null; }

    public Integer method_532() { return color; }

    public String method_537() { return name; }

    public static class_124 method_533(String name) {
        // Case-sensitive here; Minecraft's lookup ignores case and non-letters, and gives null for
        // null.
        for (class_124 f : values()) if (f.name.equals(name)) return f;
        return null;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
