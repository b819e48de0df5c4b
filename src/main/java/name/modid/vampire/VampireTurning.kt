package name.modid.vampire

import net.minecraft.class_1799
import net.minecraft.class_3222

/** Becoming a vampire: a blood bottle starts the transition, dying in it completes the turning. */
object VampireTurning {
    /** Starts the transition (state 8) of a player who drank vampire blood. */
    fun drinkBottle(player: class_3222, stack: class_1799) {
        // Any positive value means in transition; the tick turns it into state bit 8.
        Vampirism.data(player).transition = 1
        VampireAbilities.message(player, "transition_started")
    }

    /** A player who died in transition comes back a fresh vampire: level 1, turned today. */
    fun completeOnRespawn(player: class_3222) {
        val data = Vampirism.data(player)
        // Runs once: afterwards transition is 0 and the player is a vampire.
        if (data.transition <= 0 || data.isVampire) return
        data.transition = 0
        data.isVampire = true
        data.level = 1
        data.turnedAtDay = Long.MIN_VALUE
        VampireAge.set(player, 0)
        VampireAbilities.message(player, "turned")
    }

    /** Offering blood is outside this build, so a vampire never has an offer to stop. */
    fun stopOffering(vampire: class_3222) {}
}
