// Stand-in for Minecraft 1.20.1's KeyBinding (intermediary class_304): a named key whose presses are counted until read.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_304 {

    public static final Map<String, class_304> field_1657 = new LinkedHashMap<>();

    public final int code;
    private boolean field_1653;
    private int field_1661;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
        field_1657.put(translationKey, this);
    }

    public class_304(String translationKey, int code, String category) { this(translationKey, class_3675.class_307.field_1668, code, category); }

    public void press() {
        field_1661++;
        field_1653 = true;
    }

    public boolean method_1436() {
        if (field_1661 == 0) return false;
        field_1661--;
        return true;
    }


    public void method_23481(boolean pressed) { field_1653 = pressed; }

    /**
     * The text is the character itself for digits and capital letters, otherwise "Key" plus the
     * code, or "Not bound" for a negative code; Minecraft gives the key's translated name.
     */
    public class_2561 method_16007() {
        boolean plain = code >= '0' && code <= '9' || code >= 'A' && code <= 'Z';
        return class_2561.method_43470(plain ? String.valueOf((char) code) : code < 0 ? "Not bound" : "Key " + code);
    }
}
