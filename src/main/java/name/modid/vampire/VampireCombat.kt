package name.modid.vampire

import name.modid.TvdVampires
import net.minecraft.class_1282
import net.minecraft.class_1297
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_5321
import net.minecraft.class_7924
import net.minecraft.class_8110

/** Vampire fights: who is weaker, and the mod's damage types. */
object VampireCombat {
    /** A stake driven into the temple of a countered attacker. */
    val TEMPLE_STAKE = key("temple_stake")

    /** A stake left in a vampire's heart until it ran out. */
    val STAKED = key("staked")

    /** A compelled player stabbing itself. */
    val SELF_STAB = key("self_stab")

    /** A compelled body snapping its own neck. */
    val SELF_NECK_SNAP = key("self_neck_snap")

    /** A compelled body that stopped breathing. */
    val STOPPED_BREATHING = key("stopped_breathing")

    /**
     * This is only a registry key. source resolves it from the world's registry, so each key needs
     * a matching damage type in the mod's data, or the lookup throws. In isWeakling, a non-player
     * is always a weakling and a vampire of equal level is not.
     */
    private fun key(path: String): class_5321<class_8110> = class_5321.method_29179(class_7924.field_42534, TvdVampires.id(path))

    /** [other] is no match for [vampire]: not a vampire, or one of lower level. */
    fun isWeakling(vampire: class_1657, other: class_1309): Boolean =
        other !is class_1657 || !Vampirism.isVampire(other) || Vampirism.data(other).level < Vampirism.data(vampire).level

    /** Damage of type [key] dealt to [victim], credited to [attacker] when there is one. */
    fun source(victim: class_1309, key: class_5321<class_8110>, attacker: class_1297?): class_1282 =
        class_1282(victim.method_37908().method_30349().method_30530(class_7924.field_42534).method_40290(key), attacker)
}
