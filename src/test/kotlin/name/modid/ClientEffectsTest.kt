/*
 * Checks the client-side vampire effects, driven by action and feed packets the server sends
 * Steve, by commands and by the players' state bits. Each test starts with start(level), which
 * boots the host, joins Steve as an operator, disconnects and reconnects the client and then turns
 * Steve. Most tests tick one step at a time and record a row of effect values per tick, then
 * assert chosen rows, so row i holds the value after tick i + 1. Post shader passes are checked
 * through post(), which draws one frame and reports a uniform only if the pass ran.
 */
package name.modid

import host.*
import ladysnake.satin.api.managed.ShaderEffectManager
import name.modid.client.*
import name.modid.client.VampireActions as Acts
import name.modid.item.ModItems
import name.modid.vampire.*
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

/** The client's effects, from the server's action and feed packets and the players' state. */
class ClientEffectsTest {
    /**
     * Set in start and shared by every helper below, so start must run first.
     */
    private lateinit var steve: class_3222
    private val mc get() = ClientHost.client
    private val me get() = steve.method_5628()
    private val hand = class_1268.field_5808

    /** Steve joins; the client leaves and comes back, clearing every effect; Steve turns, at [level]. */
    private fun start(level: Int): class_3218 {
        TestHost.boot()
        steve = Input.join("Steve").also { class_2168.OPERATORS.add(it.method_5667()) }
        // The disconnect between ticks clears what the client had before Steve turns.
        Host.tick(); ClientHost.disconnect(); Host.tick()
        TestHost.turn(steve); Input.command(steve, "vampire level Steve $level"); Host.tick()
        return steve.method_51469()
    }

    /**
     * Returns only the id, which is what action and feed packets carry.
     */
    private fun zombie(world: class_3218) = class_1299.field_6051.method_5883(world)!!
        .also { it.method_5814(0.0, 64.0, 2.0); world.method_8649(it); Host.tick() }.method_5628()

    /** A server's action (type, outcome, flags) or feed (state, flags) packet: Steve acts on [target]. */
    private fun send(action: Boolean, target: Int, vararg v: Int) = ServerPlayNetworking.send(steve,
        if (action) VampireAbilities.ACTION_PACKET else BloodFeeding.FEED_PACKET,
        PacketByteBufs.create().apply { writeInt(me); writeInt(target); v.forEach { writeByte(it) } })

    /** Draws a frame: the post effect's [uniform], or null when it skipped its pass. */
    private fun post(name: String, uniform: String): FloatArray? {
        val effect = ShaderEffectManager.getInstance().effects[TvdVampires.id("shaders/post/vampire_$name.json")]!!
        // Counts renders before drawing one frame; an unchanged count means the pass was skipped
        // and null is returned.
        val before = effect.renders.also { ClientHost.render(0f) }
        return if (effect.renders > before) effect.uniforms[uniform] else null
    }

    /**
     * Renders one frame first so the camera value read is current.
     */
    private fun pitch() = ClientHost.render(0f).let { mc.field_1773.method_19418().method_19329() }

    @Test
    fun backStabShakesTheStakerOnceAtItsCue() {
        start(3)
        val alex = Input.join("Alex").also { TestHost.turn(it) }
        Input.command(steve, "vampire level Alex 3")
        // Steve stands at z = -2, facing yaw 0, holding a stake before interacting with Alex.
        steve.method_5808(0.0, 64.0, -2.0, 0f, 0f); steve.method_6122(hand, class_1799(ModItems.STAKE))
        Host.tick(); Input.interact(steve, alex, hand)
        val pitch = (1..16).map { Host.tick(); pitch() }
        assertEquals(9, Acts.byActor[me]!!.type)
        // The camera stays level for five ticks, tilts above 1 on the sixth and is level again
        // from the twelfth.
        assertTrue(pitch.take(5).all { it == 0f } && pitch[5] > 1f && pitch.drop(11).all { it == 0f }, "$pitch")
    }

    @Test
    fun ripAndBiteStainOnTimeThenWoundPoolSplatterTrophy() {
        val z = zombie(start(3))
        // Action types 4 and then 1, each with outcome 0 and no flags.
        send(true, z, 4, 0, 0)
        send(true, z, 1, 0, 0)
        // Each row: hand blood, whether a wound exists, wrist blood, any kind 2 particle in the
        // world, the trophy item and the Splatter uniform.
        val rows = (1..240).map { Host.tick()
            listOf(Acts.handBlood(me), Acts.wound(z) != null, Acts.wristBlood(me),
                mc.field_1687!!.particles.any { (it as? BloodParticleOptions)?.kind == 2 },
                Acts.trophy(mc.field_1724!!).method_7909(), post("senses", "Splatter")?.get(0))
        }
        val air = class_1802.field_8162
        // Between rows 18 and 19 the wound, the kind 2 drops, the heart trophy and the Splatter
        // value all appear.
        assertEquals(listOf(listOf(1f, false, 1f, false, air, null), listOf(1f, true, 1f, true, ModItems.HEART, 0.99333334f)), rows.slice(18..19))
        // Hand blood goes 0, 1, 1, 0.5, 0 at rows 9, 10, 169, 204 and 239; the heart leaves after
        // row 28; wrist blood starts at row 5.
        assertEquals(listOf(0f, 1f, 1f, 0.5f, 0f, ModItems.HEART, air, 0f, 1f), listOf(9, 10, 169, 204, 239).map { rows[it][0] }
            + rows[28][4] + rows[29][4] + rows[4][2] + rows[5][2])
    }

    @Test
    fun mouthBloodLastsTheFeedThenTheWipeSmears() {
        val z = zombie(start(3))
        send(true, z, 8, 0, 0)
        // Feed packet: state 1 with flag 1.
        send(false, z, 1, 1)
        Host.tick(150)
        // After 150 ticks the victim is held from behind and the mouth is fully stained.
        assertTrue(FeedAnimations.byVictim[z]!!.behind && Acts.mouthBlood(me) == 1f)
        send(false, z, 2, 0)
        Host.tick(); assertEquals(0.78f, post("senses", "Gulp")!![0])
        send(false, z, 3, 0)
        // Feed state 3 pushes the victim and staggers Steve; one tick later both maps are cleared.
        Host.tick(10); assertEquals(listOf(setOf(z), setOf(me)), listOf(FeedAnimations.pushedAt.keys, FeedAnimations.staggeredAt.keys))
        Host.tick(); assertTrue(FeedAnimations.pushedAt.isEmpty() && FeedAnimations.byVampire.isEmpty())
        val rows = (1..110).map { Host.tick(); listOf(Acts.wipe(me), Acts.handBlood(me), pitch(), Acts.mouthBlood(me)) }
        // The wipe starts at row 88; by row 95 it has reached 0.5, left 0.3 blood on the hand,
        // tilted the camera by 4 and lowered the mouth stain to two thirds.
        assertEquals(listOf(listOf(null, 0f, 0f, 1f), listOf(0f, 0f, 0f, 1f), listOf(0.5f, 0.3f, 4f, 0.66666675f)), listOf(rows[87], rows[88], rows[95]))
    }

    @Test
    fun sensesShowThirstAndTheDyingRamp() {
        start(3)
        // A vampire with a full bar gets no thirst pass.
        assertNull(post("senses", "Thirst"))
        steve.method_7344().method_7580(5); Host.tick(10)
        assertEquals(0.4f, post("senses", "Thirst")!![0], 1e-5f)
        steve.method_6122(hand, class_1799(ModItems.STAKE)); Input.sneak(steve, true); Input.useItem(steve, hand)
        // The first tick must show action type 11, the self-staking.
        val dying = (0..50).map { Host.tick(); assertTrue(it > 0 || Acts.byActor[me]!!.type == 11); post("senses", "Dying")!![0] }
        // The dying value rises one fiftieth per tick: 25 / 50 = 0.5 and 49 / 50 = 0.98.
        assertEquals(listOf(0f, 0.5f, 0.98f, 1f), listOf(0, 25, 49, 50).map { dying[it] })
    }

    @Test
    fun sunGlareFollowsDaylightCoverAndTheRing() {
        // Time 6000 with Steve looking straight up, so the sun sits at the screen's centre.
        val world = start(3).apply { timeOfDay = 6000 }
        steve.method_36457(-90f); Host.tick(40)
        assertArrayEquals(floatArrayOf(0.5f, 0.5f), post("sun", "SunPos"), 0.01f)
        assertEquals(1f, SunGlare.burn)
        world.stone.add(class_2338(0, 67, 0)); Host.tick(80)
        // A block above the head leaves glare at 0.35 * 196 / 225, about 0.305, and stops the
        // burn.
        assertEquals(0.35f * 14 * 14 / 225, SunGlare.glare, 1e-3f); assertEquals(0f, SunGlare.burn)
        steve.method_6122(class_1268.field_5810, class_1799(ModItems.DAYLIGHT_RING)); Host.tick(80)
        // With the daylight ring in the offhand the sun pass no longer runs.
        assertNull(post("sun", "Strength"))
    }

    @Test
    fun rushLeavesATrailWhooshWindGlowAndBlur() {
        start(16); steve.method_7344().method_7580(10)
        mc.field_1690.method_31043(class_5498.field_26665)
        // Four presses of the speed key step the chosen speed stage before sprinting.
        repeat(4) { ClientHost.pressKey(TvdVampiresClient.speedKey); Host.tick() }
        Input.sprint(steve, true)
        repeat(14) { steve.method_5930(1f); Host.tick() }
        val local = mc.field_1724!!
        // After 14 steps the trail keeps 10 positions.
        assertEquals(10, VampireSpeedEffects.trail(local)!!.positions.size)
        val sounds = mc.method_1483().played.map { it.method_4775().method_12832() }
        assertTrue(sounds.count { it == "vampire_rush" } == 1 && "vampire_wind" in sounds && mc.field_1687!!.particles.any { it is class_2388 })
        // Collects render batch names and post shader calls together so one check covers both.
        val drawn = ClientHost.render(0f).batches.keys.map { it.name } + ClientHost.glCalls().map { it.substringAfter("post/") }
        assertTrue(drawn.containsAll(listOf("eyes>glow", "entity_translucent>trail", "vampire_glow.json render 0.0", "vampire_blur.json render 0.0")), "$drawn")
        ClientVampire.settings.trailLength = 50; steve.method_5930(1f); Host.tick()
        // Halving the trail length setting halves the kept positions to 5.
        assertEquals(5, VampireSpeedEffects.trail(local)!!.positions.size)
        // Disconnecting resets the trail length to 100 and drops every trail.
        ClientHost.disconnect(); assertTrue(ClientVampire.settings.trailLength == 100 && !VampireSpeedEffects.anyTrails())
    }

    @Test
    fun firstPersonDripsFallOnTheMainArmSide() {
        start(5); steve.method_5808(0.0, 64.0, 0.0, 0f, 0f); Host.tick()
        // Sets state bit 2048 by hand.
        Vampirism.data(steve).state = Vampirism.data(steve).state or 2048
        mc.field_1713.particles.clear(); Host.tick(4)
        // The particle's x position is read through a private field.
        val x = class_703::class.java.getDeclaredField("field_3874").apply { isAccessible = true }
        // Facing south, a right-handed player's right is west (-x).
        val drips = mc.field_1713.particles.filterIsInstance<BloodParticle>().map { x.getDouble(it) }
        // Every drip must fall on the west side, beyond -0.2.
        assertTrue(drips.isNotEmpty() && drips.all { it < -0.2 })
    }
}
