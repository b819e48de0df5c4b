// Stand-in for Minecraft 1.20.1's MutableText (intermediary class_5250): a text whose style and siblings can change.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class class_5250 implements class_2561 {
    private final class_7417 content;
    private final List<class_2561> siblings;
    private class_2583 style;

    class_5250(class_7417 content, List<class_2561> siblings, class_2583 style) {
        this.content = content;
        this.siblings = siblings;
        this.style = style;
    }

    public static class_5250 method_43477(class_7417 content) { return new class_5250(content, new ArrayList<>(), class_2583.field_24360); }

    @Override
    public class_2583 method_10866() { return style; }

    @Override
    public class_7417 method_10851() { return content; }

    @Override
    public List<class_2561> method_10855() { return siblings; }

    public class_5250 method_10862(class_2583 s) { style = s; return this; }

    public class_5250 method_27692(class_124 f) { style = style.method_27707(f); return this; }

    public class_5250 method_27695(class_124... fs) {
        for (class_124 f : fs) method_27692(f);
        return this;
    }

    public class_5250 method_10852(class_2561 t) { siblings.add(t); return this; }

    public class_5250 method_27693(String s) { return method_10852(class_2561.method_43470(s)); }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 t && content.equals(t.content) && style.equals(t.style) && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() { return Objects.hash(content, style, siblings); }

    /**
     * This returns the plain string, while Minecraft's toString also lists content, style and
     * siblings.
     */
    @Override
    public String toString() { return getString(); }
}
