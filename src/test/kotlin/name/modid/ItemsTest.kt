/*
 * Tests the mod's items on a freshly booted host. Each test starts the host, either directly or
 * through compelled, and joins players through Input. It then drives them with Host.tick, key
 * presses and item use, and asserts on stacks, tooltips, recorded sounds and client rendering.
 * tip, hold, zombie and glow wrap the setup that repeats across tests, and compelled returns a
 * Sire and a Vamp already under Sire's gaze. leave runs after every test so that players joined
 * during one boot are gone before the next test boots.
 */
package name.modid

import host.ClientHost
import host.Host
import host.Input
import name.modid.client.*
import name.modid.item.*
import name.modid.vampire.*
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Test

class ItemsTest {
    private val main = class_1268.field_5808
    private val off = class_1268.field_5810
    /**
     * Passes a fresh list to method_7851 with a null world, so only lines that need no world
     * appear, then maps each line to its plain string so tests can compare text.
     */
    private fun tip(s: class_1799) = mutableListOf<class_2561>().also { s.method_7909().method_7851(s, null, it, class_1836.field_41070) }.map { it.string }
    /**
     * Returns the same stack it was given, so later checks on it see changes the server makes to
     * that stack, such as a count dropping from 2 to 1.
     */
    private fun hold(p: class_3222, s: class_1799) = s.also { p.method_6122(main, it); Host.tick(20) }
    private fun zombie(w: class_1937) = class_1299.field_6051.method_5883(w)!!.also { it.method_5814(1.0, 64.0, 0.0); w.method_8649(it) }
    /**
     * Renders one frame at delta 0, then reports whether any recorded GL call contains
     * "copyDepthFrom". The ring tests use this as the sign that the glow pass ran.
     */
    private fun glow() = ClientHost.render(0f).let { ClientHost.glCalls().any { it.contains("copyDepthFrom") } }

    // The client holds the gaze of its ringed progeny.
    private fun compelled(): Pair<class_3222, class_3222> {
        TestHost.boot()
        val sire = Input.join("Sire")
        val vamp = Input.join("Vamp")
        // Sire must be in OPERATORS before the vampire commands below, or they are refused as for
        // Nemo in LifeTest.
        class_2168.OPERATORS.add(sire.method_5667()); TestHost.turn(sire, vamp)
        for (c in listOf("level Sire 25", "age Sire 150", "level Vamp 5")) Input.command(sire, "vampire $c")
        // Setting sireUuid by hand is what makes Vamp count as Sire's progeny.
        Vampirism.data(vamp).sireUuid = sire.method_5667()
        vamp.method_6122(off, class_1799(ModItems.DAYLIGHT_RING))
        // Puts Vamp at z 3 with yaw 180, so lookAt can line Sire's view onto it before the compel
        // key is pressed.
        vamp.method_5808(0.0, 64.0, 3.0, 180f, 0f)
        Input.lookAt(sire, vamp)
        ClientHost.pressKey(TvdVampiresClient.compelKey)
        // Two ticks give the key packet time to reach the server and the new state time to sync
        // back to the client.
        Host.tick(2)
        return sire to vamp
    }
    /**
     * Presses the key at index n - 1 of field_1852, so row(9) uses the last entry, then ticks 2 so
     * the server acts on the choice.
     */
    private fun row(n: Int) { ClientHost.pressKey(ClientHost.client.field_1690.field_1852[n - 1]); Host.tick(2) }
    // Leaving ends gazes, kept by UUID across boots.
    @AfterEach
    fun leave() = Host.server.method_3760().method_14571().toList().forEach(Input::leave)

    @Test
    fun stake() {
        TestHost.boot()
        val steve = Input.join("Steve")
        steve.method_31548().method_7394(class_1799(class_1802.field_8600, 3))
        // Crafting must succeed, and the crafted stake must already carry a nonzero seed.
        assertTrue(Input.craft(steve, TvdVampires.id("stake")))
        assertNotEquals(0L, StakeItem.seed(steve.method_6047()))
        // Exactly 6 tooltip lines must be 40 characters or shorter.
        assertEquals(6, tip(steve.method_6047()).filter { it.length <= 40 }.size)
        // The stake is placed straight into slot 5 with no seed; after 20 ticks it has one, so
        // seeds are also stamped while a stake sits in the inventory.
        val unstamped = class_1799(ModItems.STAKE).also { steve.method_31548().field_7547[5] = it }
        val z = zombie(steve.method_37908())
        Host.tick(20)
        assertNotEquals(0L, StakeItem.seed(unstamped))
        Input.attack(steve, z)
        // A single stake hit leaves the zombie at 17.
        assertEquals(17f, z.method_6032())
    }

    @Test
    fun brokenOffPieces() {
        TestHost.boot()
        val steve = Input.join("Steve")
        val w = steve.method_51469()
        // Count 2, so the hit can be seen to consume exactly one rib.
        val rib = BrokenOffItem.rib(Input.join("Alex")).also { it.method_7939(2) }
        assertEquals(listOf("Taken from Alex", "Breaks on hit"), tip(rib))
        val z = zombie(w)
        hold(steve, rib)
        // Clearing first leaves only the sounds of the hit, so the list can be compared exactly.
        w.sounds.clear()
        Input.attack(steve, z)
        assertEquals(11f, z.method_6032())
        assertEquals(1, rib.method_7947())
        assertEquals(listOf(ModSounds.RIB_SHATTER), w.sounds)
        hold(steve, class_1799(ModItems.IRON_CHUNK))
        Input.attack(steve, z)
        // The chunk takes the zombie from 11 to 4, a 7-point hit, and leaves the hand empty.
        assertEquals(4f, z.method_6032())
        assertTrue(steve.method_6047().method_7960())
        assertEquals(ModSounds.IRON_SHATTER, w.sounds.last())
    }

    @Test
    fun heart() {
        val vamp = compelled().second
        vamp.method_7344().method_7580(10)
        hold(vamp, class_1799(ModItems.HEART, 2))
        Input.useItem(vamp, main)
        Host.tick(32)
        // Using two hearts for 32 ticks raises the food level from 10 to 18.
        assertEquals(18, vamp.method_7344().method_7586())
        row(8)
        // Once row 8 is chosen under the compel, use is refused and the reason goes to the action
        // bar.
        assertEquals(class_1269.field_5814, Input.useItem(vamp, main))
        assertEquals("You feel you must not feed", vamp.actionBar.last().string)
    }

    @Test
    fun bloodBottle() {
        TestHost.boot()
        val steve = Input.join("Steve")
        // The id "vampires" must resolve to a collection of exactly 7 entries.
        assertEquals(7, class_7923.field_44687.method_10223(TvdVampires.id("vampires"))!!.method_45414().size)
        val bottle = hold(steve, class_1799(ModItems.BLOOD_BOTTLE))
        bottle.method_7948().method_10582("Sire", "Mara")
        assertEquals("Blood of Mara", tip(bottle)[0])
        Input.useItem(steve, main)
        assertEquals(class_1839.field_8946, steve.method_6030().method_7909().method_7853(bottle))
        // After 31 ticks the drink is still in progress; one more tick finishes it and swaps the
        // bottle for field_8469.
        Host.tick(31)
        assertTrue(steve.method_6115())
        Host.tick()
        assertTrue(steve.method_6047().method_31574(class_1802.field_8469))
        // With field_7477 set, Alex keeps the bottle and gets no field_8469 item anywhere in the
        // inventory.
        val alex = Input.join("Alex").also { it.method_31549().field_7477 = true }
        hold(alex, class_1799(ModItems.BLOOD_BOTTLE))
        Input.useItem(alex, main)
        Host.tick(32)
        assertTrue(alex.method_6047().method_31574(ModItems.BLOOD_BOTTLE))
        assertFalse(alex.method_31548().field_7547.any { it.method_31574(class_1802.field_8469) })
    }

    @Test
    fun daylightRing() {
        val (sire, vamp) = compelled()
        // seen is the client-world copy of Vamp, so isWorn is checked against the synced state
        // rather than the server player.
        val seen = ClientHost.client.field_1687!!.method_8469(vamp.method_5628()) as class_1657
        assertTrue(DaylightRingItem.isWorn(seen) && glow())
        // Row 9 toggles the ban. The first press moves the ring into slot 0 and stops the glow;
        // the second press restores wearing.
        row(9)
        assertTrue(Vampirism.data(vamp).ringForbidden)
        assertTrue(vamp.method_31548().field_7547[0].method_31574(ModItems.DAYLIGHT_RING))
        assertFalse(DaylightRingItem.isWorn(seen) || glow())
        row(9)
        assertTrue(DaylightRingItem.isWorn(vamp) && !Vampirism.data(vamp).ringForbidden)
        // With every slot full, the ban has nowhere to store the ring, so the third press drops it
        // as an item entity.
        vamp.method_31548().field_7547.replaceAll { class_1799(class_1802.field_8600, 64) }
        row(9)
        assertTrue(vamp.method_51469().method_27909().any { it is class_1542 && it.method_6983().method_31574(ModItems.DAYLIGHT_RING) })
        sire.method_51469().timeOfDay = 6000
        Host.tick(10)
        // SunGlare is read on the client, whose player is Sire. At time 6000 the glare passes 0.5,
        // and once Sire holds a ring it falls below 0.01 within 60 ticks.
        assertTrue(SunGlare.glare > 0.5f)
        sire.method_6122(off, class_1799(ModItems.DAYLIGHT_RING))
        Host.tick(60)
        assertTrue(SunGlare.glare < 0.01f)
    }

    @Test
    fun seedsAndRibDamage() {
        TestHost.boot()
        fun stake(v: Int?, s: Long? = null) = class_1799(ModItems.STAKE).also { st ->
            v?.let { st.method_7948().method_10569("Variant", it) }
            s?.let { st.method_7948().method_10544("Seed", it) }
        }
        // With no Seed tag, the seed is Variant + 1 (variant 0 gives 1, variant 7 gives 8); with
        // no tag at all it is 0; an explicit Seed of 5 is returned as is.
        assertEquals(listOf(0L, 1L, 8L, 5L), listOf(stake(null), stake(0), stake(7), stake(7, 5L)).map(StakeItem::seed))
        val old = stake(7).also { StakeItem.giveSeed(it, object : class_5819 by class_5819.method_43047() { override fun method_43055() = 0L }) }
        // A random whose method_43055 returns 0 still stores Seed 1, and the Variant key is gone
        // from the tag.
        assertEquals("{Seed=1}", old.method_7969().toString())

        val skeleton = class_1299.field_6076.method_5883(Host.server.method_30002())!!
        // With this attribute's base set to 40, the rib from this mob is a WITHER_RIB whose single
        // modifier has value 14.
        skeleton.method_5996(class_5134.field_23716)!!.method_6192(40.0)
        val rib = BrokenOffItem.rib(skeleton)
        assertTrue(rib.method_31574(ModItems.WITHER_RIB))
        assertEquals(14.0, rib.method_7926(class_1304.field_6173)[class_5134.field_23721].single().method_6186())
    }
}
