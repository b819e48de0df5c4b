// Stand-in for Minecraft 1.20.1's Style (intermediary class_2583): a text's colour and style formattings.
package net.minecraft;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;

public class class_2583 {

    public static final class_2583 field_24360 = new class_2583(null, EnumSet.noneOf(class_124.class));

    /**
     * Only colour and formatting flags are kept; the game's style also holds events, insertion and
     * font.
     */
    private final class_5251 color;
    private final Set<class_124> styles;

    private class_2583(class_5251 color, Set<class_124> styles) {
        this.color = color;
        this.styles = styles;
    }

    public class_5251 method_10973() { return color; }


    public Set<class_124> styles() { return styles; }

    public class_2583 method_27703(class_5251 c) { return new class_2583(c, styles); }

    public class_2583 method_27707(class_124 f) {
        if (f.method_543()) return method_27703(class_5251.method_27718(f));
        Set<class_124> s = EnumSet.noneOf(class_124.class);
        s.addAll(styles);
        s.add(f);
        return new class_2583(color, s);
    }

    @Override
    public boolean equals(Object o) { return o instanceof class_2583 s && Objects.equals(color, s.color) && styles.equals(s.styles); }

    @Override
    public int hashCode() { return Objects.hash(color, styles); }
}
