package name.modid.client

import name.modid.TvdVampires
import name.modid.vampire.VampireSettings
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1109
import net.minecraft.class_310
import net.minecraft.class_3414

/** Sounds only the local client plays, in the sound style chosen in the settings. */
@Environment(EnvType.CLIENT)
object ClientSounds {
    private val WIND = class_3414.method_47908(TvdVampires.id("vampire_wind"))
    private val WIND_CLASSIC = class_3414.method_47908(TvdVampires.id("vampire_wind_classic"))

    /** The rush wind of the current sound style. */
    fun wind(): class_3414 = wind(ClientVampire.settings)

    /**
     * Every style other than SOUNDS_CLASSIC plays the new wind.
     */
    private fun wind(settings: VampireSettings) =
        if (settings.soundStyle == VampireSettings.SOUNDS_CLASSIC) WIND_CLASSIC else WIND

    /**
     * Plays the wind once in the style just chosen: the open settings screen's working copy, which
     * changes before the live settings do.
     */
    fun preview() {
        val mc = class_310.method_1551()
        // While the settings screen is open, its working copy wins, so the preview follows choices
        // not yet written back.
        val settings = (mc.field_1755 as? SettingsScreen)?.settings ?: ClientVampire.settings
        mc.method_1483().method_4873(class_1109.method_4758(wind(settings), 1f))
    }
}
