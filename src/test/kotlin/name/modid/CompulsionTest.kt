/*
 * Tests compulsion from the vampire's key press through the client menu to the orders on players
 * and mobs. boot joins the vampire Vamp, then each named player spaced three blocks apart, and
 * sets Vamp's level. compel aims Vamp at a target and presses the compel key; pick presses hotbar
 * keys to choose menu rows, and send delivers raw packets straight to the server. Assertions read
 * chat, the action bar, the menu's private entries and the targets' state.
 */
package name.modid

import host.*
import host.Host.tick
import host.Input.lookAt
import name.modid.client.*
import name.modid.item.*
import name.modid.vampire.*
import name.modid.vampire.VampireCompulsion as VC
import net.fabricmc.fabric.api.networking.v1.*
import net.minecraft.*
import net.minecraft.class_1299.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class CompulsionTest {
    private lateinit var v: class_3222
    /**
     * Closes any menu left from an earlier test before anyone joins.
     */
    private fun boot(l: Int, vararg ns: String) = TestHost.boot().let { CompelMenu.close(false); v = Input.join("Vamp")
        // Player i is placed at x = -3i, z = 3 - 3i.
        ns.mapIndexed { i, n -> Input.join(n).apply { at(-3.0 * i, 3.0 - 3 * i) } }.also { lv(v, l); tick(2) } }
    private fun lv(p: class_3222, n: Int) { class_2168.OPERATORS.add(p.method_5667()); TestHost.turn(p); Input.command(p, "vampire level ${p.method_5820()} $n") }
    private fun <T : class_1297> sp(t: class_1299<T>, x: Double, z: Double) = t.method_5883(Host.server.method_30002())!!.apply { method_5814(x, 64.0, z); method_37908().method_8649(this) }
    private fun class_1297.at(x: Double, z: Double) = method_5808(x, 64.0, z, 0f, 0f)
    private val class_1297.alive get() = method_5805()
    private fun key(k: class_304 = TvdVampiresClient.compelKey) { ClientHost.pressKey(k); tick(2) }
    /**
     * Clears earlier messages so said() shows only this attempt; a player target looks back unless
     * face is false.
     */
    private fun compel(e: class_1297, face: Boolean = true) { v.chat.clear(); v.actionBar.clear(); lookAt(v, e); if (face && e is class_3222) lookAt(e, v); key() }
    /**
     * Row n is chosen with the hotbar key at index n - 1.
     */
    private fun pick(vararg n: Int) = n.forEach { key(ClientHost.client.field_1690.field_1852[it - 1]) }
    private fun said(p: class_3222) = (p.chat + p.actionBar).map { it.getString() }
    /**
     * Writes each value as a var int and ticks once so the server handles it.
     */
    private fun send(id: class_2960, vararg i: Int, p: class_3222 = v) { ServerPlayNetworking.receive(p, id, PacketByteBufs.create().apply { i.forEach { method_10804(it) } }); tick() }
    /**
     * Reads the menu's private entries and their labels reflectively.
     */
    private fun rows() = (CompelMenu::class.java.getDeclaredMethod("entries").apply { isAccessible = true }.invoke(CompelMenu) as List<*>)
        .map { e -> e!!.javaClass.getDeclaredField("label").run { isAccessible = true; (get(e) as class_2561).getString() } }
    private val open get() = CompelMenu.isOpen

    @Test
    fun compelKeyHoldsTheGazeOrSaysWhyNot() {
        val (alex, bob) = boot(4, "Alex", "Bob")
        compel(alex)
        // Level 4 is refused, naming level 5.
        assertEquals(listOf("You need level 5 to compel"), said(v))
        lv(v, 25); lv(bob, 9); lookAt(alex, 0.0, 65.0, 9.0)
        // Each target is paired with how the expected refusal begins; before the last one Bob is
        // made Vamp's own fledgling.
        for ((e, why) in listOf(sp(field_6091, -2.0, 2.0) to "Endermen", sp(field_6137, 2.0, 2.0) to "This", sp(field_6077, 0.0, -8.0) to "Nothing", alex to "Alex is not", bob to "Vampires", bob to "Only")) {
            if (why == "Only") Vampirism.data(bob).sireUuid = v.method_5667()
            compel(e, false)
            assertTrue(said(v).single().startsWith(why))
        }
        Input.command(v, "vampire age Vamp 100")
        compel(bob); tick()
        // The hold sets bit 1024 on Bob, the bit Vampirism.state gives a player held in a gaze.
        assertTrue(open && "Vamp holds your gaze..." in said(bob) && Vampirism.hasState(bob, 1024) && "compel" in v.method_37908().sounds.toString())
        key()
        val creeper = sp(field_6046, 2.0, -2.0)
        tick(10); compel(creeper); tick(60)
        // The creeper stays held, turned to yaw 45.
        assertTrue(open && creeper.method_36454() == 45f && creeper.method_7003(0f) == 0f)
    }

    @Test
    fun menuRowsFollowFlagsAndLevelsAndCloseThemselves() {
        val (alex) = boot(6, "Alex")
        compel(alex)
        assertEquals(listOf("Don't eat", "Don't move", "Follow me", "Show me your inventory", "Don't attack", "Kill...", "Don't speak", "Kill yourself"), rows())
        pick(2)
        // At level 6 the client refuses the level 9 row itself.
        assertEquals("That command needs level 9", ClientHost.client.field_1705.field_2018.getString())
        // The same order sent straight to the server is refused too, and Alex is not stilled.
        send(VC.COMMAND_PACKET, alex.method_5628(), 2)
        assertTrue("That command needs level 9" in said(v) && !VC.isStill(alex))
        pick(1)
        // Once given, the row flips to its opposite.
        assertTrue(VC.forbidsEating(alex) && rows()[0] == "You may eat" && "You compel Alex: Don't eat" in said(v))
        lv(v, 25); pick(6)
        assertEquals(listOf("Back"), rows())
        repeat(4) { sp(field_6139, 4.0, 2.0 * it) }
        pick(1, 6)
        // The four spawned mobs show as one row with their count.
        assertEquals(listOf("Horse (4)", "Back"), rows())
        pick(1)
        assertEquals(listOf("One", "Three", "All", "Back"), rows())
        pick(4, 2); key()
        // Three ways the hold must end: opening an inventory screen, Alex moving away, and Alex
        // dying.
        for (end in listOf({ ClientHost.openScreen(class_490(ClientHost.client.field_1724!!)) }, { alex.at(0.0, 11.0) }, { alex.method_5768() })) {
            ClientHost.openScreen(null); alex.at(0.0, 3.0); compel(alex)
            assertTrue(open); end(); tick(2)
            assertFalse(open || VC.isHeldInGaze(alex))
        }
    }

    @Test
    fun ordersOnPlayers() {
        val (alex, bob) = boot(25, "Alex", "Bob")
        Input.command(v, "vampire age Vamp 100"); lv(bob, 3); Vampirism.data(bob).sireUuid = v.method_5667()
        // Both get a heart in slot 0 and a stake in slot 5.
        for (p in listOf(alex, bob)) p.method_31548().field_7547.apply { set(0, class_1799(ModItems.HEART)); set(5, class_1799(ModItems.STAKE)) }
        bob.method_6122(class_1268.field_5810, class_1799(ModItems.DAYLIGHT_RING))
        compel(alex); pick(1, 7, 3); key()
        // The orders given here stop Alex using items, chatting and running commands.
        assertFalse(Input.useItem(alex, class_1268.field_5808) != class_1269.field_5814 || Input.chat(alex, "hi") || Input.command(alex, "msg Vamp hi") > 0)
        v.at(-12.0, 0.0); tick(60)
        // After Vamp moves away Alex follows, ending up 2.5 to 3.5 blocks off.
        assertTrue(alex.method_5739(v) in 2.5f..3.5f)
        v.at(alex.method_23317() + 3, alex.method_23321()); compel(alex); pick(8)
        compel(bob); pick(9, 8)
        // Alex has died; Bob's ring is forbidden and gone from the offhand, yet Bob can still use
        // items.
        assertTrue(!alex.alive && Vampirism.data(bob).ringForbidden && bob.method_6079().method_7960() && Input.useItem(bob, class_1268.field_5808) == class_1269.field_5814)
        pick(9)
        // Allowing the ring puts it back on, as VampireRingCompulsion.putOn swaps it from the
        // inventory.
        assertTrue(DaylightRingItem.isWorn(bob) && "\"Put on your ring\"" in said(bob))
        send(VC.COMMAND_PACKET, bob.method_5628(), VC.COMMAND_KILL_SELF)
        // Kill yourself on a vampire stakes it, and selfStaked shows as bit 256.
        assertTrue(VampireStakes.isStaked(bob) && Vampirism.hasState(bob, 256))
    }

    @Test
    fun ordersOnMobsAndKillCounts() {
        boot(25)
        val pill = sp(field_6105, 3.0, 0.0)
        val vils = List(4) { sp(field_6077, -4.0, 6.0 + it) }
        tick(); compel(pill); pick(5, 2, 7); tick(5)
        // The mob has no target, no movement speed, and method_5701 is true.
        assertTrue(pill.method_5968() == null && pill.method_26825(class_5134.field_23719) == 0.0 && pill.method_5701())
        pick(2, 6, 1, 2); key(); tick(600)
        // With the vampire away one of the four survives, the kill order ends, and Vamp's health
        // stays 20.
        assertTrue(vils.count { it.alive } == 1 && !VC.hasKillOrder(pill) && v.method_6032() == 20f)
        v.at(pill.method_23317() - 2, pill.method_23321())
        compel(pill); pick(6, 1, 2); key(); tick(150)
        // When Vamp stays near, every villager dies and the kill order remains.
        assertTrue(vils.none { it.alive } && VC.hasKillOrder(pill))
        compel(pill); pick(8)
        v.at(0.0, -20.0)
        val vil = sp(field_6077, 0.0, -18.0)
        val views = listOf(vil, vil, sp(field_17943, 2.0, -20.0), sp(field_6051, -2.0, -20.0)).map { compel(it); pick(4); (v.field_7512 as class_1707).method_7629() }
        // Counts which of the first hundred slot indices each view accepts for an empty stack: 8,
        // 8, 1 and 6.
        assertEquals(listOf(8, 8, 1, 6), views.map { c -> (0..99).count { c.method_5437(it, class_1799.field_8037) } })
        // Both views of the same villager share the same stack.
        assertTrue(views[0].method_5438(0) === views[1].method_5438(0))
        compel(vil); pick(8); tick(40)
        // The pill is dead and the villager alive but hurt.
        assertTrue(!pill.alive && vil.alive && vil.method_6032() < 20f)
    }

    @Test
    fun ordersLastWhileAGiverRemainsAndTheGazeBreaks() {
        val (alex, w) = boot(25, "Alex", "Van2")
        lv(w, 25); compel(alex); pick(1, 7)
        // Looking away for 10 ticks leaves the menu open.
        lookAt(v, 0.0, 64.0, -9.0); tick(10)
        assertTrue(open)
        // Each case must close the menu and tell Vamp the compulsion broke; Vamp then compels Alex
        // again.
        for (end in listOf({ }, { v.at(0.0, -8.0) }, { Vampirism.data(v).stakedDeadline = 9999 })) {
            end(); tick()
            assertTrue(!open && "Your compulsion was broken" in said(v))
            v.at(0.0, 0.0); compel(alex)
        }
        lookAt(w, alex); lookAt(alex, w)
        // A second vampire holds Alex through raw packets alone.
        send(VampireAbilities.COMPEL_KEY_PACKET, p = w); send(VC.COMMAND_PACKET, alex.method_5628(), 0, p = w)
        assertTrue(VC.isHeldInGaze(alex)); Input.leave(w)
        // The hold ends when that vampire leaves.
        assertFalse(VC.isHeldInGaze(alex)); Input.die(v)
        // After Vamp dies, eating stays forbidden, while the no-speak tag is gone and Alex is told
        // the hold broke.
        assertTrue(VC.forbidsEating(alex) && "tvd.compel.no_speak" !in alex.method_5752() && "Vamp's hold on you breaks" in said(alex))
    }
}
