// Stand-in for Minecraft 1.20.1's GameOptions (intermediary class_315): the camera perspective and the hotbar keys.
package net.minecraft;

public class class_315 {
    public final class_304[] field_1852 = new class_304[9];
    public boolean field_1842;
    private class_5498 perspective = class_5498.field_26664;

    public class_315() {
        for (int i = 0; i < 9; i++) field_1852[i] = new class_304("key.hotbar." + (i + 1), '1' + i, "key.categories.inventory");
    }

    public class_5498 method_31044() { return perspective; }

    public void method_31043(class_5498 perspective) { this.perspective = perspective; }
}
