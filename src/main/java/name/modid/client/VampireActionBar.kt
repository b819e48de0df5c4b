package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

/** Short client-side notices shown above the hotbar. */
@Environment(EnvType.CLIENT)
object VampireActionBar {
    fun show(text: class_2561) {
        // The false flag shows plain text without the animated tint.
        class_310.method_1551().field_1705.method_1758(text, false)
    }
}
