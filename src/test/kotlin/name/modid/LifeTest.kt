/*
 * Tests the vampire life cycle on a booted host. It covers turning through the blood bottle, the
 * level and age commands, age arithmetic and tiers, persistence through copying, death and client
 * sync, state bits mirrored to the client, mob targeting, and the conditions that stop a vampire
 * from acting. d reads Vampirism data for either a server player or its client copy, which client
 * finds by entity id. join makes a player an op and, when a level is given, turns the player
 * before setting that level. die kills a player and returns the respawned player object, which
 * later calls must use.
 */
package name.modid

import host.ClientHost
import host.Host
import host.Input
import name.modid.client.ClientVampire
import name.modid.client.TvdVampiresClient
import name.modid.item.ModItems
import name.modid.item.ModItems.BLOOD_BOTTLE as BB
import name.modid.vampire.*
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class LifeTest {
    private fun d(p: class_1657) = Vampirism.data(p)
    private fun client(p: class_3222) = ClientHost.client.field_1687!!.method_8469(p.method_5628()) as class_1657
    /**
     * Sets the time to 7 ticks into day n, for example day(3) sets 72007.
     */
    private fun day(n: Long) = Host.server.method_30002().method_29199(n * 24000 + 7)
    private fun join(name: String, z: Double = 0.0, level: Int = 0) = Input.join(name).also {
        it.method_5808(0.0, 64.0, z, 0f, 0f)
        class_2168.OPERATORS.add(it.method_5667())
        // The player is turned first because the level command on a human is refused with "is not
        // a vampire".
        if (level > 0) Input.command(it.also { p -> TestHost.turn(p) }, "vampire level $name $level")
    }
    private fun use(p: class_3222, item: class_1792) = class_1268.field_5808.let { p.method_6122(it, class_1799(item)); Input.useItem(p, it) }
    private fun die(p: class_3222) = Input.respawn(p.also { Input.die(it) })
    private fun food(p: class_3222, n: Int) = p.method_7344().method_7580(n)

    @Test
    fun turning() {
        TestHost.boot(); day(3)
        val steve = join("Steve"); val alex = join("Alex").apply { method_31549().field_7477 = true }
        // The trigger count is read beforehand so the check sees only this test's two uses.
        val fired = class_174.field_1198.triggered
        assertEquals(class_1269.field_21466, use(steve, BB)); use(alex, BB)
        // After 31 ticks the transition has not started; two more ticks finish both drinks.
        Host.tick(31); assertEquals(0, d(steve).transition)
        Host.tick(2)
        // The trigger fired for both players, while Steve's use statistic counts only his own
        // drink.
        assertEquals(listOf(fired + 2, 1), listOf(class_174.field_1198.triggered, steve.stats[class_3468.field_15372.method_14956(BB)]))
        assertEquals(class_1802.field_8469, steve.method_6047().method_7909())
        // Alex, with field_7477 set, keeps the bottle and slot 1 stays empty.
        assertEquals(listOf(BB, 0), listOf(alex.method_6047().method_7909(), alex.method_31548().method_5438(1).method_7947()))
        // State 8 is the transition bit, as Bob shows in stateBits.
        assertEquals(8, d(client(steve)).state)
        // Drinking is refused while transitioning, and again after die turns Steve into a vampire.
        for ((p, msg) in listOf(steve to "already transitioning", die(steve) to "already a vampire")) {
            Host.tick(2)
            assertEquals(class_1269.field_5814, use(p, BB)); assertFalse(p.method_6115())
            assertEquals("You are $msg", p.actionBar.last().getString())
        }
        val s = ClientHost.local()
        // The respawned local player is a level-1 vampire turned on day 3, with a maximum of 20
        // and a full fraction.
        assertEquals(listOf(true, 1, 3L, 0, 0, 20f, 1f), d(s).run { listOf(isVampire, level, turnedAtDay, ageDays, transition, Blood.max(s), Blood.fraction(s)) })
    }

    @Test
    fun levelAndAgeCommands() {
        TestHost.boot()
        val nemo = Input.join("Nemo").also { class_2168.OPERATORS.remove(it.method_5667()) }
        val op = join("Op")
        // Both commands return 0: for Nemo because Nemo is not an op, and for Op because the
        // target is human.
        for (c in listOf("level Nemo 3", "age Nemo 3")) assertEquals(listOf(0, 0), listOf(Input.command(nemo, "vampire $c"), Input.command(op, "vampire $c")))
        assertEquals(listOf("Unknown command: vampire age Nemo 3", "Nemo is not a vampire"), listOf(nemo, op).map { it.chat.last().getString() })
        TestHost.turn(nemo); Input.command(op, "vampire level Nemo 3"); Input.command(op, "vampire age Nemo 99")
        // An age of 99 days falls in the ELDER tier.
        assertEquals(listOf(3, 99, AgeTier.ELDER), listOf(d(nemo).level, VampireAge.days(nemo), Vampirism.tier(nemo)))
        day(1); Host.tick()
        Input.sneak(nemo, true); use(nemo, ModItems.STAKE)
        // A sneaking self-stake at level 3 sets the deadline 160 ticks (8 seconds) after the
        // current tick.
        assertEquals(8 * 20, d(nemo).stakedDeadline - Host.server.method_3780())
    }

    @Test
    fun ageAnchorsClampsAndTiers() {
        TestHost.boot(); day(55)
        val p = join("Steve", level = 1); val data = d(p)
        // Sets the three anchors, then reads the derived age. Case by case at day 55: turned 40
        // with no age gives 15; turned 60 gives 0 rather than a negative age; a last day after
        // today (70) or Long.MIN_VALUE leaves the stored 5 unchanged.
        fun age(turned: Long, age: Int, last: Long) = VampireAge.days(p.also { data.turnedAtDay = turned; data.ageDays = age; data.lastAgeDay = last })
        assertEquals(listOf(15, 0, 5, 5), listOf(age(40, -1, 0), age(60, -1, 0), age(0, 5, 70), age(0, 5, Long.MIN_VALUE)))
        day(57)
        // At day 57 a stored 5 last counted on day 55 becomes 7, and Int.MAX_VALUE - 1 plus 2
        // stops at Int.MAX_VALUE. A turnedAtDay of Long.MIN_VALUE gives 0 even with ageDays 9.
        assertEquals(listOf(7, Int.MAX_VALUE, 0), listOf(age(0, 5, 55), age(0, Int.MAX_VALUE - 1, 55), age(Long.MIN_VALUE, 9, 55)))
        // The tier boundaries checked are 10, 25, 60 and 100 days, with 200 and 365 giving
        // ordinals 5 and 6.
        assertEquals(listOf(0, 0, 1, 2, 2, 3, 3, 4, 5, 6), listOf(0, 9, 10, 25, 59, 60, 99, 100, 200, 365).map { AgeTier.forDays(it).ordinal })
    }

    @Test
    fun savedCopiedAndSynced() {
        // Clearing first means any client values seen later can only come from sync.
        TestHost.boot(); ClientVampire.clear()
        val steve = join("Steve", level = 4)
        Input.command(steve, "vampire age Steve 12")
        ClientHost.pressKey(TvdVampiresClient.speedKey); Host.tick(2)
        // Copy is built from Steve's saved tag, so it tests write and read; the respawned Steve
        // tests carry-over through death.
        val copy = class_3222(Host.server, Host.server.method_30002(), "Copy").apply { method_5651(steve.method_5647(class_2487())) }
        for (p in listOf(copy, die(steve))) {
            Host.tick(2)
            assertEquals(listOf(true, 4, 12, 2), d(p).run { listOf(isVampire, level, VampireAge.days(p), speedStage) })
        }
        // After one key press the client cache holds speed stage 1 while the server data above
        // holds 2.
        assertEquals(listOf(4, 12, 1, 12), ClientVampire.run { listOf(level, ageDays, speedStage, VampireAge.days(client(ClientHost.local()))) })
    }

    @Test
    fun stateBits() {
        TestHost.boot()
        val steve = join("Steve", level = 6); val alex = join("Alex", 3.0, 2); val bob = join("Bob", -2.0)
        fun bits(p: class_3222, bits: Int, change: () -> Unit) {
            change(); Host.tick(2)
            // Each change must show the same bits on the server and the client, and the client's
            // isVampire must match the server's.
            assertEquals(listOf(bits, bits, d(p).isVampire), listOf(d(p).state, d(client(p)).state, d(client(p)).isVampire))
        }
        bits(alex, 2) { food(alex, 5) }
        bits(alex, 3) { food(alex, 0) }
        // Staked (4), self-staked (256) and bit 4096 add up; a full food level clears the bits 2
        // and 3 from earlier.
        bits(alex, 4 + 256 + 4096) { food(alex, 20); d(alex).stakedDeadline = 99999; d(alex).selfStaked = true }
        bits(bob, 8) { d(bob).transition = 1 }
        // Mutual gaze plus the compel key adds 1024 to Bob's transition bit 8.
        bits(bob, 8 + 1024) { Input.lookAt(steve, bob); Input.lookAt(bob, steve); ClientHost.pressKey(TvdVampiresClient.compelKey) }
    }

    @Test
    fun undeadTruce() {
        TestHost.boot()
        val steve = join("Steve", level = 1); val alex = join("Alex", 40.0)
        val world = Host.server.method_30002()
        val mobs = listOf(class_1299.field_6051 to 0.0, class_1299.field_6051 to 40.0, class_1299.field_6046 to 1.0)
            .map { (type, z) -> type.method_5883(world)!!.also { it.method_5814(1.0, 64.0, z); world.method_8649(it) } }
        Host.tick(3)
        // The zombie beside vampire Steve targets no one, the zombie at z 40 targets human Alex,
        // and the field_6046 mob still targets Steve.
        assertEquals(listOf(null, alex, steve), mobs.map { it.method_5968() })
    }

    @Test
    fun cannotActAndWeakling() {
        TestHost.boot()
        val a = join("A", level = 5); val b = join("B", 2.0, 5); val h = join("H")
        fun weak() = listOf(class_1299.field_6051.method_5883(a.method_37908())!!, h, b).map { VampireCombat.isWeakling(a, it) }
        // Against level-5 A, a zombie and human H are weaklings while B at the same level is not;
        // lowering B to 4 makes B a weakling.
        assertEquals(listOf(true, true, false), weak())
        Input.command(a, "vampire level B 4"); assertTrue(weak()[2])
        // Applies a change, ticks once, then reports whether A can still act.
        fun acts(change: () -> Unit) = change().let { Host.tick(); !VampireConditions.cannotAct(a) }
        assertEquals(listOf(true, false, true, false, true, false), listOf(acts {}, acts { d(a).stakedDeadline = 99999 },
            acts { d(a).stakedDeadline = 0 }, acts { food(a, 0) }, acts { food(a, 20) }, acts { Input.die(a) }))
    }
}
