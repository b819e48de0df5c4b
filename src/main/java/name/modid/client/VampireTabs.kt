package name.modid.client

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_156
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_490

/**
 * Tabs along the top edge of the inventory and the mod's screens, switching between them. Each
 * screen passes its panel's top-left corner and its own tab: 0 the inventory, 5 the settings.
 */
@Environment(EnvType.CLIENT)
object VampireTabs {
    const val INVENTORY = 0
    const val SETTINGS = 5

    private val TABS = intArrayOf(INVENTORY, SETTINGS)
    private const val WIDTH = 24
    private const val HEIGHT = 18

    /**
     * Slot 0 sits at left + 4 and slot 1 at left + 31: 24 wide with 3-pixel gaps.
     */
    private fun tabLeft(slot: Int, left: Int) = left + 4 + slot * (WIDTH + 3)

    private fun tabAt(mouseX: Double, mouseY: Double, left: Int, top: Int): Int? {
        // Only the 18 rows just above the panel are clickable. The chosen tab's extra raised rows
        // are not.
        if (mouseY < top - HEIGHT || mouseY >= top) return null
        // Returns the tab id, not its slot index.
        return TABS.indices.firstOrNull { mouseX >= tabLeft(it, left) && mouseX < tabLeft(it, left) + WIDTH }?.let { TABS[it] }
    }

    /**
     * Any tab but SETTINGS is named as the inventory.
     */
    private fun name(tab: Int): class_2561 =
        class_2561.method_43471(if (tab == SETTINGS) "screen.tvd-vampires.tab.settings" else "screen.tvd-vampires.tab.inventory")

    /** Draws the tabs above the panel at (left, top); the [selected] one joins the panel. */
    fun render(graphics: class_332, left: Int, top: Int, selected: Int, mouseX: Int, mouseY: Int) {
        val theme = VampireUi.IRON
        val hovered = tabAt(mouseX.toDouble(), mouseY.toDouble(), left, top)
        TABS.forEachIndexed { slot, tab ->
            val x = tabLeft(slot, left)
            val chosen = tab == selected
            // The chosen tab stands taller and reaches into the panel's edge.
            val y = if (chosen) top - HEIGHT - 2 else top - HEIGHT + 1
            // The chosen tab spans top - 20 to top + 1, 21 rows; the others span top - 17 to top -
            // 1, 16 rows.
            VampireUi.drawFrame(graphics, x, y, WIDTH, top - y + (if (chosen) 1 else -1), theme, tab == hovered && !chosen, true)
            val cx = x + WIDTH / 2
            val cy = y + 9
            if (tab == SETTINGS) {
                // The angle is wall-clock milliseconds / 2000, so the gear turns about half a
                // radian a second.
                VampireArt.gear(graphics, cx, cy, 4, 6, class_156.method_658() / 2000f, theme.rimHover, theme.bottom)
            } else {
                // A small chest: lid, body and latch.
                graphics.method_25294(cx - 6, cy - 4, cx + 6, cy + 5, 0xFF6B4A22.toInt())
                graphics.method_25294(cx - 6, cy - 1, cx + 6, cy, 0xFF2A1A08.toInt())
                graphics.method_25294(cx - 1, cy - 2, cx + 1, cy + 2, theme.rimHover)
            }
        }
        if (hovered != null) graphics.method_51438(class_310.method_1551().field_1772, name(hovered), mouseX, mouseY)
    }

    /** Opens the clicked tab's screen; true when the click hit a tab. */
    fun click(mouseX: Double, mouseY: Double, left: Int, top: Int, selected: Int): Boolean {
        val tab = tabAt(mouseX, mouseY, left, top) ?: return false
        // Clicking the current tab is swallowed but changes nothing.
        if (tab == selected) return true
        val mc = class_310.method_1551()
        // Without a player, the click still counts as handled.
        val player = mc.field_1724 ?: return true
        mc.method_1507(if (tab == SETTINGS) SettingsScreen() else class_490(player))
        return true
    }
}
