// Stand-in for Minecraft 1.20.1's JumpControl (intermediary class_1334): a jump asked for this tick.
package net.minecraft;

public class class_1334 {
    private final class_1308 field_6370;
    protected boolean field_6369;

    public class_1334(class_1308 mob) { field_6370 = mob; }


    public void method_6234() {
        field_6370.method_6100(field_6369);
        field_6369 = false;
    }
}
