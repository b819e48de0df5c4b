// Stand-in for Minecraft 1.20.1's InGameHud (intermediary class_329): the action bar message above the hotbar, then Fabric's HUD callbacks.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    private final class_310 client;

    public class_2561 field_2018;
    public int field_2041;

    public class_329(class_310 client) { this.client = client; }

    public void method_1758(class_2561 message, boolean tinted) {
        field_2018 = message;
        field_2041 = 60;
    }

    public void method_1821() { if (field_2041 > 0) field_2041--; }

    /**
     * Only the action bar message and Fabric's callbacks are drawn, while Minecraft's HUD also
     * draws the hotbar, crosshair, health, chat and more.
     */
    public void method_1753(class_332 context, float tickDelta) {
        if (field_2018 != null && field_2041 > 0) {
            int alpha = Math.min(255, (int) ((field_2041 - tickDelta) * 255f / 20f));
            if (alpha > 8) context.method_27534(client.field_1772, field_2018, context.method_51421() / 2, context.method_51443() - 68, alpha << 24 | 0xFFFFFF);
        }
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
    }
}
