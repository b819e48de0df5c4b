// Stand-in for Minecraft 1.20.1's InventoryScreen (intermediary class_490): the player's inventory panel with its slots.
package net.minecraft;

public class class_490 extends class_465 {
    private final class_1657 player;

    public class_490(class_1657 player) {
        super(class_2561.method_43471("container.crafting"));
        this.player = player;
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        method_25420(context);
        int x = field_2776, y = field_2800;
        // Flat rectangles replace Minecraft's inventory texture, and the player model is not
        // drawn.
        context.method_25294(x, y, x + field_2792, y + field_2779, 0xFFC6C6C6);
        context.method_49601(x, y, field_2792, field_2779, 0xFF555555);
        for (int i = 0; i < 36; i++) {
            int sx = x + 7 + i % 9 * 18, sy = y + (i < 9 ? 141 : 65 + i / 9 * 18);
            context.method_25294(sx, sy, sx + 18, sy + 18, 0xFF8B8B8B);
            context.method_25294(sx + 1, sy + 1, sx + 17, sy + 17, 0xFF373737);
            context.method_51427(player.method_31548().method_5438(i), sx + 1, sy + 1);
        }
    }
}
