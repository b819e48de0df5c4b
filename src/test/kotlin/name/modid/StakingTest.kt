/*
 * Tests staking between players: back stabs, counters, head-on stakes, pulling a stake out,
 * self-staking and bleeding out. boot joins Hunter as an op, a vampire too when a level is given,
 * and Vamp as a level-3 vampire aged 60 facing yaw 0 at the origin, with Hunter armed with a stake
 * at z -1.5 behind him. armed, held and stab set up and perform the interactions. said, actions,
 * stakes and clientState read back the messages, the action packets, the dropped seeded stakes and
 * the state Vamp's client copy shows.
 */
package name.modid

import host.*
import name.modid.item.*
import name.modid.vampire.*
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class StakingTest {
    private val main = class_1268.field_5808
    private val ok = class_1269.field_5812
    private val no = class_1269.field_5814
    private lateinit var hunter: class_3222
    private lateinit var vamp: class_3222

    /** Hunter (a vampire of [level] if above 0) stands behind Vamp (level 3, 60 days old) with a stake. */
    private fun boot(level: Int = 0) {
        TestHost.boot()
        hunter = Input.join("Hunter"); vamp = Input.join("Vamp")
        class_2168.OPERATORS.add(hunter.method_5667()); TestHost.turn(vamp); if (level > 0) TestHost.turn(hunter)
        // takeIf yields null when level is 0, so listOfNotNull drops Hunter's level command.
        listOfNotNull("level Vamp 3", "age Vamp 60", "level Hunter $level".takeIf { level > 0 }).forEach { Input.command(hunter, "vampire $it") }
        vamp.method_5808(0.0, 64.0, 0.0, 0f, 0f)
        armed(hunter, -1.5)
    }
    private fun armed(p: class_3222, z: Double) = p.apply { method_5814(0.0, 64.0, z); method_6122(main, class_1799(ModItems.STAKE)) }
    private fun held(p: class_3222) = p.method_6047()
    private fun staked(p: class_3222 = vamp) = VampireStakes.isStaked(p)
    private fun stab(p: class_3222 = hunter) = Input.interact(p, vamp, main)
    private fun said(p: class_3222) = (p.chat + p.actionBar).joinToString { it.getString() }
    /** Action packets got: type * 10 + outcome. */
    private fun actions(p: class_3222) = Net.sent(p, VampireAbilities.ACTION_PACKET).map { it.buf().run { skipBytes(8); readByte() * 10 + readByte() } }
    private fun stakes() = vamp.method_51469().method_27909().count { it is class_1542 && StakeItem.seed(it.method_6983()) != 0L }
    private fun clientState() = Vampirism.data(ClientHost.client.field_1687!!.method_8469(vamp.method_5628()) as class_1657).state

    @Test
    fun backStabHalvesThenStakes() {
        boot(5)
        vamp.method_6033(10.5f)
        // The first back stab returns ok, leaves Vamp at 10 from 10.5 and puts 4 damage on the
        // stake.
        assertEquals(listOf(ok, 10f, 4), listOf(stab(), vamp.method_6032(), held(hunter).method_7919()))
        assertTrue("missed the heart" in said(hunter) && "grazes your back" in said(vamp))
        stab()
        // The second stab stakes Vamp, with a deadline 140 ticks (7 seconds) after the current
        // tick.
        assertEquals(Host.server.method_3780() + 7 * 20, Vampirism.data(vamp).stakedDeadline)
        assertTrue(held(hunter).method_7960() && actions(vamp) == listOf(90, 91))
        assertTrue("Vamp is staked" in said(hunter) && "in 7 seconds" in said(vamp))
        assertTrue(Net.sent(vamp, BloodFeeding.FEED_PACKET).any() && vamp.method_37908().sounds.count { it == ModSounds.STAKE_HIT } == 2)
        Host.tick(140)
        // Once the 140 ticks run out, Vamp bleeds out and exactly one seeded stake is left as an
        // item.
        assertTrue("Vamp bled out on Hunter's stake" in said(hunter) && stakes() == 1)

        vamp = Input.respawn(vamp)
        armed(hunter, -1.5).method_31549().field_7477 = true; stab(); stab()
        // With field_7477 set, two stabs stake Vamp without using up or damaging Hunter's stake.
        assertEquals(listOf(true, 1, 0), listOf(staked(), held(hunter).method_7947(), held(hunter).method_7919()))
    }

    @Test
    fun counterUnlessTheVampireCannot() {
        boot()
        val data = Vampirism.data(vamp)
        val other = armed(Input.join("Other"), -1.5)
        // Busy, state 129, desiccated: no counter, the back stab lands.
        for (bits in listOf(16, 2048, 128, 1)) {
            data.state = bits; vamp.method_6033(20f); stab(other)
            assertEquals(10f, vamp.method_6032(), "state $bits")
        }
        data.state = 0; vamp.method_6033(20f)
        assertEquals(ok, stab()) // counter
        // With state 0 Vamp counters: Hunter is held, the stake leaves his hand, and outcome 100
        // is sent.
        assertTrue(BloodFeeding.isHeld(hunter) && held(hunter).method_7960() && actions(hunter).last() == 100)
        assertTrue("hear the stake" in said(vamp) && "turns the stake" in said(hunter))
        // A head-on stab from Other while the counter is running does no damage.
        stab(armed(other, 1.5))
        assertEquals(10f, vamp.method_6032(), "already countering")
        Host.tick(7)
        // Hunter is still alive 7 ticks into the counter, and is released and killed on the 8th
        // tick.
        assertTrue(hunter.method_5805() && hunter.method_19538().field_1350 > -1.5)
        Host.tick()
        assertTrue(!BloodFeeding.isHeld(hunter) && "Hunter was staked through the temple by Vamp" in said(vamp))

        val fang = armed(Input.join("Fang"), 1.5)
        TestHost.turn(fang); Input.command(hunter, "vampire level Fang 1")
        stab(fang); Host.tick(8)
        // A level-1 vampire is countered the same way but ends staked and alive, with outcome 101.
        assertTrue(fang.method_5805() && staked(fang) && actions(fang).last() == 101)
        Input.die(vamp)
        assertFalse(VampireStakes.counterFromBehind(vamp, other))
    }

    @Test
    fun headOnAtAQuarterThenPullOut() {
        boot()
        // Head-on, 5.5 is too much to stake, while 5 succeeds with a single action 30.
        armed(hunter, 1.5); vamp.method_6033(5.5f)
        assertEquals(no, stab())
        assertTrue("Too strong" in said(hunter) && !staked())
        vamp.method_6033(5f); stab()
        assertTrue("Vamp is staked" in said(hunter) && actions(hunter) == listOf(30))
        Host.tick()
        // The client shows state 4 or 4096 and draws 4 stake vertices.
        assertEquals(listOf(4 or 4096, 4), listOf(clientState(), ClientHost.render(1f).vertices("stake")))

        val rescuer = Vampirism.data(hunter).apply { state = 1 }
        // The stake cannot be pulled while the rescuer's state is 1, nor by Vamp himself.
        assertEquals(listOf(no, no), listOf(Input.interact(vamp, vamp, main), stab()))
        rescuer.state = 0
        repeat(36) { hunter.method_31548().method_5447(it, class_1799(class_1802.field_8600)) }
        assertEquals(ok, stab())
        // With all 36 slots full the pull still works: every stake field is reset and the stake
        // drops as an item.
        with(Vampirism.data(vamp)) { assertEquals(listOf(0, null, false, false, 1), listOf(stakedDeadline, stakedBy, stakedFromBehind, selfStaked, stakes())) }
        assertTrue("pulled the stake out of Vamp" in said(hunter) && "Hunter pulled the stake out" in said(vamp))
        Host.tick()
        assertEquals(0, clientState() + ClientHost.render(1f).vertices("stake"))
    }

    @Test
    fun selfStakeAndBleedingOut() {
        boot()
        Input.sneak(hunter, true)
        // A human's sneaking use of a stake passes without effect.
        assertEquals(class_1269.field_5811, Input.useItem(hunter, main))
        Input.useItem(armed(vamp, 0.0), main)
        Input.sneak(vamp, true)
        // Vamp's first use is not sneaking, and with state 1 the sneaking use does not self-stake
        // either.
        val data = Vampirism.data(vamp).apply { state = 1 }
        Input.useItem(vamp, main)
        assertFalse(staked())
        data.state = 0
        assertEquals(ok, Input.useItem(vamp, main))
        // The self-stake uses up the stake and sends outcome 110.
        assertTrue(data.selfStaked && held(vamp).method_7960() && actions(vamp) == listOf(110))
        Input.useItem(armed(vamp, 0.0), main)
        // A second stake used while already staked stays in hand.
        assertEquals(1, held(vamp).method_7947())
        Host.tick()
        assertEquals(4 or 256 or 4096, clientState())
        Host.tick(140)
        assertTrue("Vamp bled out on a stake" in said(hunter))

        vamp = Input.respawn(vamp)
        Input.sneak(armed(vamp, 0.0), true)
        // Dying while self-staked clears the deadline.
        Input.useItem(vamp, main); Input.die(vamp); Host.tick()
        assertEquals(0, Vampirism.data(vamp).stakedDeadline)
    }
}
