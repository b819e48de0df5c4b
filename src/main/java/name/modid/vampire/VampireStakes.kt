/*
 * Implements staking between players: a stake can be driven in head on or from behind, countered
 * by the vampire, pulled out by someone else, or left until it kills. register hooks three
 * handlers: using an entity (onRightClick), using a held stake while sneaking (stakeSelf), and the
 * end of every server tick (tick). Two kinds of state are shared: the per-player data from
 * Vampirism (stakedDeadline, stakedBy, stakedFromBehind, selfStaked) and the counters map of
 * pending counter-stabs. stake and counterFromBehind write that state, and tick reads it to
 * resolve counters after COUNTER_TICKS and kill players whose deadline has passed.
 */
package name.modid.vampire

import kotlin.math.atan2
import kotlin.math.sqrt

import name.modid.item.ModItems
import name.modid.item.StakeItem

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.event.player.UseEntityCallback
import net.fabricmc.fabric.api.event.player.UseItemCallback
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1271
import net.minecraft.class_1309
import net.minecraft.class_1657
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_2709
import net.minecraft.class_3222
import net.minecraft.class_8043
import net.minecraft.server.MinecraftServer

object VampireStakes {

    /**
     * Head-on staking needs the target's health at or below this fraction of its max: with max 20,
     * health 5 passes and health 6 is refused.
     */
    private const val FINISHER_HEALTH_FRACTION = 0.25f
    /**
     * From behind, a target above this fraction of max health is cut down to it instead of staked:
     * with max 20, health 14 drops to 10, while health 10 or less gets staked.
     */
    private const val BACK_STAB_KILL_FRACTION = 0.5f
    /**
     * Number of server ticks a countered attacker is held before the strike back lands in tick.
     */
    const val COUNTER_TICKS = 8

    /**
     * One pending counter-stab: who is struck, how it ends, and the server tick it began on, which
     * tick uses to measure its age.
     */
    private class Stab(
        val target: class_1309,
        /** 0 = the attacker takes the killing blow, 1 = a vampire attacker is staked in turn. */
        val outcome: Int,
        val start: Int
    )

    /**
     * Keyed by the defending vampire's UUID, so a vampire has at most one pending counter; tick
     * removes each entry when it resolves or when either side is gone.
     */
    private val counters = HashMap<java.util.UUID, Stab>()

    fun register() {
        /**
         * Only interactions where world.field_9236 is false, both sides are class_3222 and the
         * hand is field_5808 reach onRightClick; every other case returns field_5811.
         */
        UseEntityCallback.EVENT.register { player, world, hand, entity, _ ->
            if (world.field_9236 || player !is class_3222 || entity !is class_3222) {
                return@register class_1269.field_5811
            }
            if (hand != class_1268.field_5808) {
                return@register class_1269.field_5811
            }
            onRightClick(player, entity)
        }

        /**
         * Only a sneaking vampire holding a stake gets method_22427, even when stakeSelf is
         * skipped; every other case returns method_22430.
         */
        UseItemCallback.EVENT.register { player, world, hand ->
            val item = player.method_5998(hand)
            if (item.method_31574(ModItems.STAKE) && player.method_5715()) {
                if (Vampirism.isVampire(player)) {
                    // A player who is already staked, or who VampireConditions.cannotAct rules
                    // out, keeps the stake and nothing happens.
                    if (!world.field_9236 && player is class_3222 && !isStaked(player)
                        && !VampireConditions.cannotAct(player)
                    ) {
                        stakeSelf(player, item)
                    }
                    class_1271.method_22427(item)
                } else {
                    class_1271.method_22430(item)
                }
            } else {
                class_1271.method_22430(item)
            }
        }

        ServerTickEvents.END_SERVER_TICK.register { tick(it) }
    }

    /**
     * A player counts as staked while the deadline is positive; pullOut and tick reset it to zero.
     */
    fun isStaked(player: class_1657): Boolean = Vampirism.data(player).stakedDeadline > 0

    fun isStabbing(player: class_1657): Boolean = counters.containsKey(player.method_5667())

    /**
     * Checks cases in a fixed order: a staked target is handled first, whatever the clicker holds;
     * then a stake from behind, which the target may counter; then a head-on finisher.
     */
    private fun onRightClick(
        player: class_3222,
        target: class_3222
    ): class_1269 {
        val data = Vampirism.data(target)
        // Remove the stake. Only someone else can do this.
        if (data.stakedDeadline > 0) {
            // A staked player cannot free themselves, and a rescuer who cannot act is refused with
            // field_5814.
            if (player == target || VampireConditions.cannotAct(player)) {
                return class_1269.field_5814
            }
            pullOut(player, target)
            return class_1269.field_5812
        }

        val held = player.method_6047()
        // Except for pulling a stake out, the clicker must hold a stake in the main hand and the
        // target must be a vampire.
        if (!held.method_31574(ModItems.STAKE) || !Vampirism.isVampire(target)) {
            return class_1269.field_5811
        }

        if (VampireAbilities.isBehind(player, target)) {
            // The target may turn the stake back on the attacker.
            if (VampireCombat.isWeakling(target, player) && counterFromBehind(target, player)) {
                return class_1269.field_5812
            }
            backStab(player, target, held)
            return class_1269.field_5812
        }
        // Head on. Only the weak can be finished.
        if (target.method_6032() > target.method_6063() * FINISHER_HEALTH_FRACTION) {
            VampireAbilities.message(player, "stake_not_weak")
            return class_1269.field_5814
        }
        stake(player, target, held, fromBehind = false)
        announceStake(player, target)
        return class_1269.field_5812
    }

    // ---- Back stab ----

    private fun backStab(
        staker: class_3222,
        vampire: class_3222,
        stack: class_1799
    ) {
        // Both outcomes swing the main hand first. Above the threshold the vampire loses health
        // and the stake only takes 4 from method_7956; otherwise the stake is used through stake
        // with fromBehind set.
        val world = vampire.method_51469()
        staker.method_23667(class_1268.field_5808, true)
        if (vampire.method_6032() > vampire.method_6063() * BACK_STAB_KILL_FRACTION) {
            // Missed the heart: down to half health.
            vampire.method_6033(vampire.method_6063() * BACK_STAB_KILL_FRACTION)
            vampire.field_6037 = true
            world.method_14178().method_18751(vampire, class_8043(vampire))
            ModSounds.play(vampire, ModSounds.STAKE_HIT, 1.0f, 1.1f, 0.65)
            BloodParticles.burst(
                vampire, 1,
                vampire.method_23317(), vampire.method_23323(0.65), vampire.method_23321(),
                12, 0.12, 0.14
            )
            // The stack is touched only when the staker's field_7477 ability flag is false; stake
            // and counterFromBehind use the same check.
            if (!staker.method_31549().field_7477) {
                stack.method_7956(4, staker) { it.method_20236(class_1268.field_5808) }
            }
            // The last argument to sendAction is 0 for this miss and 1 for the staking below.
            VampireAbilities.sendAction(staker, vampire, 9, 0)
            VampireAbilities.message(staker, "back_stab_missed", vampire.method_5476())
            vampire.method_7353(class_2561.method_43471("message.tvd-vampires.back_stab_missed_victim"), true)
            return
        }
        stake(staker, vampire, stack, fromBehind = true)
        VampireAbilities.sendAction(staker, vampire, 9, 1)
        staker.method_7353(
            class_2561.method_43469("message.tvd-vampires.staked", vampire.method_5476()), true
        )
    }

    /**
     * Feedback for a successful head-on stake; unlike backStab, it passes no outcome to
     * sendAction.
     */
    private fun announceStake(
        staker: class_3222,
        vampire: class_3222
    ) {
        staker.method_23667(class_1268.field_5808, true)
        VampireAbilities.sendAction(staker, vampire, 3)
        staker.method_7353(
            class_2561.method_43469("message.tvd-vampires.staked", vampire.method_5476()), true
        )
    }

    // ---- Staked ----

    fun stake(
        staker: class_1309?,
        vampire: class_3222,
        stack: class_1799?,
        fromBehind: Boolean
    ) {
        val data = Vampirism.data(vampire)
        // The deadline is in server ticks, at 20 per second: a tier giving 30 stake seconds,
        // staked at tick 1000, sets 1600.
        data.stakedDeadline = vampire.field_13995.method_3780() +
            Vampirism.tier(vampire).getStakeSeconds() * 20
        // Null when there is no staker; tick later looks this UUID up to credit the kill.
        data.stakedBy = staker?.method_5667()
        data.stakedFromBehind = fromBehind
        // A null stack spends nothing, as in the staking that ends a counter; otherwise one item
        // is used, unless the staker is a player with field_7477 set.
        if (stack != null && (staker !is class_1657 || !staker.method_31549().field_7477)) {
            stack.method_7934(1)
        }

        // Drop whatever the vampire was doing.
        BloodFeeding.releaseAll(vampire)
        ArrowCatching.dropHeld(vampire)
        VampireTurning.stopOffering(vampire)

        ModSounds.play(vampire, ModSounds.STAKE_HIT, 1.2f, 1.0f, 0.65)
        BloodParticles.burst(
            vampire, 1,
            vampire.method_23317(), vampire.method_23323(0.65), vampire.method_23321(),
            22, 0.12, 0.18, 1.1f
        )
        BloodParticles.burst(
            vampire, 0,
            vampire.method_23317(), vampire.method_23323(0.62), vampire.method_23321(),
            6, 0.1, 0.0
        )
        vampire.method_43496(
            class_2561.method_43469(
                "message.tvd-vampires.staked_victim", Vampirism.tier(vampire).getStakeSeconds()
            )
        )
    }

    /** A vampire staking themselves. */
    private fun stakeSelf(vampire: class_3222, stack: class_1799) {
        val data = Vampirism.data(vampire)
        stake(vampire, vampire, stack, fromBehind = false)
        // stake does not touch selfStaked, so it is set here afterwards; pullOut clears it. The
        // vampire is recorded as its own staker, and tick then names no killer.
        data.selfStaked = true
        VampireAbilities.sendAction(vampire, vampire, 11)
    }

    /**
     * Turns a stake from behind back on the attacker. Returns false if the
     * vampire cannot react.
     */
    fun counterFromBehind(vampire: class_3222, attacker: class_1309): Boolean {
        // Each failed guard returns false before any state changes, so the caller can fall back to
        // backStab.
        if (isStabbing(vampire) || VampireAbilities.isBusy(vampire) || !vampire.method_5805()) return false
        if (VampireConditions.cannotAct(vampire)) return false
        if (Vampirism.hasState(vampire, 129)) return false

        // A vampire player is staked in turn; anyone else takes the killing blow.
        val fromVampire = attacker is class_1657 && Vampirism.isVampire(attacker)
        // 1 when the attacker is a vampire player, who gets staked; 0 for anyone else, who is
        // killed.
        val outcome = if (fromVampire) 1 else 0

        // Turn, for one instant, to where they are.
        val dx = attacker.method_23317() - vampire.method_23317()
        val dz = attacker.method_23321() - vampire.method_23321()
        val dy = attacker.method_23320() - vampire.method_23320()
        // Yaw comes from the horizontal offset: an attacker at dx 0, dz 1 gives 90 − 90 = 0, and
        // one at dx 1, dz 0 gives −90; pitch is negative when the attacker is higher.
        val yaw = (Math.toDegrees(atan2(dz, dx)) - 90.0).toFloat()
        val pitch = (-Math.toDegrees(atan2(dy, sqrt(dx * dx + dz * dz)))).toFloat()
        vampire.field_13987.method_14360(
            0.0, 0.0, 0.0, yaw, pitch,
            setOf(
                class_2709.field_12400,
                class_2709.field_12398,
                class_2709.field_12403
            )
        )
        // The yaw is also written to these two fields directly, along with the method_14360 call
        // above.
        vampire.field_6241 = yaw
        vampire.field_6283 = yaw

        // The attacker's stake is used up now, when the counter starts, unless the attacker is a
        // player with field_7477 set.
        val held = attacker.method_6047()
        if (held.method_31574(ModItems.STAKE) &&
            (attacker !is class_1657 || !attacker.method_31549().field_7477)
        ) {
            held.method_7934(1)
        }
        // tick unfreezes the attacker on every path that removes this entry.
        BloodFeeding.freeze(attacker)
        counters[vampire.method_5667()] = Stab(attacker, outcome, vampire.field_13995.method_3780())

        ModSounds.play(vampire, ModSounds.SHOVE, 1.0f, 1.4f, 0.9)
        VampireAbilities.sendAction(vampire, attacker, 10, outcome)
        VampireAbilities.message(vampire, "heard_stake")
        if (attacker is class_3222) {
            attacker.method_7353(
                class_2561.method_43471("message.tvd-vampires.stake_turned"), true
            )
        }
        return true
    }

    private fun pullOut(
        rescuer: class_3222,
        vampire: class_3222
    ) {
        val data = Vampirism.data(vampire)
        data.stakedDeadline = 0
        data.stakedBy = null
        data.stakedFromBehind = false
        data.selfStaked = false
        // The rescuer gets a fresh stake, dropped if the inventory is full.
        val stake = StakeItem.fresh(rescuer.method_6051())
        if (!rescuer.method_31548().method_7394(stake)) {
            rescuer.method_7328(stake, false)
        }
        ModSounds.play(vampire, ModSounds.STAKE_PULL, 1.0f, 1.0f, 0.65)
        vampire.method_7353(
            class_2561.method_43469(
                "message.tvd-vampires.stake_pulled_victim", rescuer.method_5476()
            ), true
        )
        rescuer.method_7353(
            class_2561.method_43469(
                "message.tvd-vampires.stake_pulled", vampire.method_5476()
            ), true
        )
    }

    // ---- Tick ----

    private fun tick(server: MinecraftServer) {
        val now = server.method_3780()

        // Countered stabs: hold the attacker, then strike back.
        for ((vampireId, stab) in counters.entries.toList()) {
            val vampire = server.method_3760().method_14602(vampireId)
            val target = stab.target
            // If the vampire is gone or dead, or the target is dead, the counter is dropped
            // without a strike.
            if (vampire == null || !vampire.method_5805() || !target.method_5805()) {
                counters.remove(vampireId); BloodFeeding.unfreeze(target); continue
            }
            val age = now - stab.start
            // Ages 0 to 7 pin the target and age 8 strikes: with start 100, ticks 100–107 pin and
            // tick 108 resolves.
            when {
                age < COUNTER_TICKS -> VampireAbilities.pin(vampire, target, false, 0.1)
                else -> {
                    counters.remove(vampireId); BloodFeeding.unfreeze(target)
                    val world = vampire.method_51469()
                    ModSounds.play(world, target.method_23317(), target.method_23320(), target.method_23321(),
                        ModSounds.STAKE_HIT, 1.2f)
                    BloodParticles.burst(
                        target, 1,
                        target.method_23317(),
                        if (stab.outcome == 0) target.method_23320() else target.method_23323(0.65),
                        target.method_23321(),
                        20, 0.1, 0.17, 1.1f
                    )
                    // Outcome 1 stakes the attacker only if it is also a class_3222; any other
                    // case deals Float.MAX_VALUE damage with the TEMPLE_STAKE source.
                    if (stab.outcome == 1 && target is class_3222) {
                        stake(vampire, target, stack = null, fromBehind = false)
                    } else {
                        target.method_5643(
                            VampireCombat.source(target, VampireCombat.TEMPLE_STAKE, vampire), Float.MAX_VALUE
                        )
                    }
                }
            }
        }

        // The staked, bleeding out.
        for (vampire in server.method_3760().method_14571()) {
            val data = Vampirism.data(vampire)
            if (data.stakedDeadline <= 0) continue
            // For a dead player only the deadline is cleared; stakedBy and the other flags stay as
            // they were.
            if (!vampire.method_5805()) { data.stakedDeadline = 0; continue }
            // The deadline and staker are cleared before the damage, and a fresh stake is handed
            // to method_5775. The staker is null if they are offline, and takeIf also gives null
            // for a self-staked player.
            if (now >= data.stakedDeadline) {
                val staker = data.stakedBy?.let { server.method_3760().method_14602(it) }
                data.stakedDeadline = 0
                data.stakedBy = null
                StakeItem.fresh(vampire.method_6051())
                    .let { vampire.method_5775(it) }
                vampire.method_5643(
                    VampireCombat.source(
                        vampire, VampireCombat.STAKED,
                        staker.takeIf { it != vampire }
                    ), Float.MAX_VALUE
                )
            }
        }
    }
}
