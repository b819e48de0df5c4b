/*
 * Drives the mod's settings screen with clicks at fixed coordinates and checks the client copy of
 * the settings (live) against the server copy. It also checks delayed and on-close sync, saving
 * and rejoin, clamping of raw packets and loaded tags, and the speed key. join reboots, clears the
 * client cache and joins Steve as an op, turning him and setting level 25 unless vampire is false.
 * open goes from the inventory to the settings tab and then the chosen page. slide clicks a
 * fraction along a slider, and tip reads a child widget's tooltip through reflection.
 */
package name.modid

import host.ClientHost
import host.Host
import host.Input
import name.modid.client.*
import name.modid.vampire.*
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/** Screen at 427x240: panel left 73, top 4; columns at x 89 and 221 (116 wide), rows from y 44 every 18. */
class SettingsTest {
    private val mc get() = ClientHost.client
    private val live get() = ClientVampire.settings

    private fun join(vampire: Boolean = true, age: Int = 0): class_3222 {
        TestHost.boot()
        ClientVampire.clear()
        val steve = Input.join("Steve")
        class_2168.OPERATORS.add(steve.method_5667())
        if (vampire) Input.command(steve.also { TestHost.turn(it) }, "vampire level Steve 25")
        Input.command(steve, "vampire age Steve $age")
        Host.tick(2)
        return steve
    }

    /** Inventory, settings tab, [page] (0 powers, 1 display). */
    private fun open(page: Int = 0) {
        ClientHost.openScreen(class_490(mc.field_1724!!))
        ClientHost.click(165.0, 28.0)
        // The page buttons sit at x 120 and 200, both at y 220.
        ClientHost.click(120.0 + 80 * page, 220.0)
    }

    /**
     * x is 93 + 132 * column + 108 * v and y is 52 + 18 * row. For example, column 1 at v 0.5 on
     * row 0 clicks (279, 52).
     */
    private fun slide(column: Int, row: Int, v: Double = 0.5) = ClientHost.click(93 + 132.0 * column + 108 * v, 52.0 + 18 * row)
    private fun tip(i: Int) = ((class_437::class.java.getDeclaredField("children").apply { isAccessible = true }
        .get(mc.field_1755) as List<*>)[i] as class_339).tooltip.text.getString()

    @Test
    fun tabOpensItDoneAndEscapeReturn() {
        join()
        // Each way back, key 256 or a click at one of two points, must return to the inventory
        // screen.
        for (back in listOf(-1.0 to 0.0, 290.0 to 220.0, 85.0 to 1.0)) {
            open()
            assertTrue(mc.field_1755 is SettingsScreen)
            assertFalse(mc.field_1755!!.method_25421())
            if (back.first < 0) ClientHost.keyPress(256) else ClientHost.click(back.first, back.second)
            assertTrue(mc.field_1755 is class_490)
        }
    }

    @Test
    fun powersPage() {
        join()
        live.hudSide = 1
        open()
        // Stealth, child 3, stays locked before 50 days of age.
        assertEquals("Unlocks at 50 days of age", tip(3))
        assertTrue(tip(4).endsWith("R cycles the stages"))
        slide(0, 0, 0.374)
        slide(1, 4)
        slide(0, 3)
        // The jump slider at 0.374 gives 37 on both copies, and stages[4] becomes 50; the stealth
        // click at age 0 changes nothing.
        assertEquals(listOf(37, 37, 50, false), listOf(live.jumpBoost, Vampirism.data(mc.field_1724!!).settings.jumpBoost, live.stages[4], live.stealth))
        slide(1, 5)
        // Row 5 in column 1 puts jumpBoost and the stages back to their defaults but leaves
        // hudSide at 1.
        assertEquals(listOf(100, 1) + VampireSettings.DEFAULT_STAGES.toList(), listOf(live.jumpBoost, live.hudSide) + live.stages.toList())

        join(age = 50)
        open()
        slide(0, 3)
        assertTrue(live.stealth)

        join(vampire = false)
        open()
        // For a human the jump slider has no effect (it stays 100), while the display page
        // settings still change.
        slide(0, 0, 0.2)
        open(1)
        slide(0, 0)
        slide(0, 2)
        slide(0, 3)
        assertEquals(listOf(100, 2, 1, false), listOf(live.jumpBoost, live.hudSide, live.ringHand, live.notificationsOverChat))
    }

    @Test
    fun displayPage() {
        join()
        open(1)
        slide(0, 0)
        slide(0, 1)
        assertEquals(listOf(0, 1), listOf(live.hudSide, live.soundStyle))
        // Changing the sound style plays that style's sound at once.
        assertEquals(TvdVampires.id("vampire_wind_classic"), mc.method_1483().played.last().method_4775())
        // 0 gives 5 blocks, 0.5 gives 25 and 0.998 gives 45, but the far end 1.0 gives 0.
        for ((v, blocks) in listOf(0.0 to 5, 0.5 to 25, 0.998 to 45, 1.0 to 0)) {
            slide(1, 0, v)
            assertEquals(blocks, live.hearingRange)
        }
    }

    @Test
    fun sentAfterTheWaitOrOnCloseSavedAndSentBackOnJoin() {
        val steve = join()
        val server = Vampirism.data(steve).settings
        open()
        slide(0, 0, 0.25)
        Host.tick()
        // A slider change is not sent at once: one tick later the server still has 100, and only
        // after a 320 ms wait does 25 arrive.
        assertEquals(100, server.jumpBoost)
        Thread.sleep(320)
        Host.tick(2)
        assertEquals(25, server.jumpBoost)
        VampireAbilities.message(steve, "turned")
        val bar = steve.actionBar.map { it.getString() }
        assertEquals(1, bar.size)
        open(1)
        slide(0, 3)
        // Closing with key 256 sends the toggle at once, and the next message goes to chat instead
        // of the action bar.
        ClientHost.keyPress(256)
        Host.tick()
        VampireAbilities.message(steve, "turned")
        assertEquals(bar, steve.chat.takeLast(1).map { it.getString() })

        val saved = steve.method_5647(class_2487())
        Input.leave(steve)
        ClientHost.disconnect()
        Input.join("Steve").method_5651(saved)
        Host.tick(2)
        // After leaving and rejoining with the saved tag, the server sends the stored values back
        // to the fresh client.
        assertEquals(listOf(25, false), listOf(live.jumpBoost, live.notificationsOverChat))

        ClientPlayNetworking.send(Vampirism.SETTINGS_PACKET, PacketByteBufs.create().apply {
            // Writes 17 raw ints outside their ranges. The server clamps them: jumpBoost 500
            // becomes 100, damageLimit -3 becomes 0, and stages[0] 101 becomes 100.
            for (v in listOf(500, -3, 50, 101, 0, 0, 0, 0, 1, 5000, 9, 9, 9, 999, 999, 999, 1)) method_10804(v)
        })
        Host.tick(2)
        assertEquals(listOf(100, 0, 50, 100, true, 1000, 2, 1, 1, 100), with(live) {
            listOf(jumpBoost, damageLimit, miningBoost, stages[0], stealth, hearingRange, hudSide, soundStyle, ringHand, trailLength)
        })
    }

    @Test
    fun speedKey() {
        val steve = join()
        fun modifier(p: class_1309) = p.method_5996(class_5134.field_23719)!!.method_6199(Vampirism.SPEED_MODIFIER_ID)
        fun key(times: Int = 1) = repeat(times) { ClientHost.pressKey(TvdVampiresClient.speedKey); Host.tick(2) }
        fun rush() = repeat(3) { Input.sprint(steve, true); steve.method_5814(steve.method_23317() + 0.6, 64.0, 0.0); Host.tick() }
        key()
        // One press puts the client at stage 1 and the server at 2, with a 0.7 modifier of
        // operation field_6331.
        assertEquals(listOf(1, 2), listOf(ClientVampire.speedStage, Vampirism.data(steve).speedStage))
        assertEquals(0.7, modifier(steve)!!.method_6186(), 1e-9)
        assertEquals(class_1322.class_1323.field_6331, modifier(steve)!!.method_6182())
        key(3)
        rush()
        // Three more presses and three sprinting steps of 0.6 give a trail of length 16.
        assertEquals(16, VampireSpeedEffects.trail(mc.field_1724!!)!!.length)
        key()
        // One more press wraps the client stage to 0 and removes the modifier.
        assertEquals(0, ClientVampire.speedStage)
        assertNull(modifier(steve))

        val human = join(vampire = false)
        key()
        // For a human the press leaves the client at 0 and adds no modifier, though the server
        // data reads 1.
        assertEquals(listOf(0, 1, null), listOf(ClientVampire.speedStage, Vampirism.data(human).speedStage, modifier(human)))
    }

    @Test
    fun loadClampsAndDefaults() {
        val s = VampireSettings()
        s.load(class_2487().apply { method_10569("Jump", 150); method_10539("Stages", intArrayOf(-5, 200)); method_10569("Hud", -1); method_10569("Hearing", -3) })
        // Jump 150 and stage 200 clamp to 100, and stage -5, Hud -1 and Hearing -3 clamp to 0.
        // Keys left out keep their defaults, such as stages[2] at 50 and notificationsOverChat
        // true.
        assertEquals(listOf(100, 100, 0, 100, 50, 0, 0, 100, true), with(s) {
            listOf(jumpBoost, damageLimit, stages[0], stages[1], stages[2], hudSide, hearingRange, heartOpacity, notificationsOverChat)
        })
        // Loading an empty tag sets hudSide back to HUD_RIGHT instead of keeping the 0 from
        // before.
        s.load(class_2487()); assertEquals(VampireSettings.HUD_RIGHT, s.hudSide)
    }
}
