package name.modid.vampire

import net.minecraft.class_1657

/** Conditions that keep a vampire from doing anything. */
object VampireConditions {
    /** Staked, desiccated or dead. */
    fun cannotAct(player: class_1657): Boolean =
        VampireStakes.isStaked(player) || Vampirism.hasState(player, 1) || !player.method_5805()
}
