/*
 * Registers the mod's shared content and server-side systems once at startup. Items and sounds go
 * first, then the blood particle, then the command and each vampire system. Every identifier the
 * mod makes comes from id(), which puts the path under MOD_ID.
 */
package name.modid

import name.modid.item.ModItems
import name.modid.vampire.BloodParticles
import name.modid.vampire.ModSounds
import name.modid.vampire.VampireAbilities
import name.modid.vampire.VampireCommand
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.VampireStakes
import name.modid.vampire.Vampirism
import net.fabricmc.api.ModInitializer
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923

/** The mod's server-side entry point. */
object TvdVampires : ModInitializer {
    const val MOD_ID = "tvd-vampires"

    /** An identifier in the mod's namespace. */
    @JvmStatic
    fun id(path: String): class_2960 = class_2960(MOD_ID, path)

    override fun onInitialize() {
        ModItems.register()
        ModSounds.register()
        // This registers BloodParticles.BLOOD under tvd-vampires:blood, and the client entry point
        // gives a factory to the same object.
        class_2378.method_10230(class_7923.field_41180, id("blood"), BloodParticles.BLOOD)
        VampireCommand.register()
        Vampirism.register()
        VampireStakes.register()
        VampireCompulsion.register()
        VampireAbilities.register()
    }
}
