/*
 * Renders client frames and checks the recorded vertex batches drawn by the mod's renderers. boot
 * sets up Steve and the thirsty vampire Alex facing each other and returns Alex's client-side
 * entity. frame renders the whole view, and outside renders one entity alone into a fresh buffer.
 * vs pairs each vertex's colour with its position in the batches whose layer name contains the
 * given text. The client disconnects after each test so the next boot starts clean.
 */
package name.modid

import host.*
import name.modid.client.*
import name.modid.item.ModItems.STAKE
import name.modid.vampire.*
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs.*
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.receive
import net.minecraft.*
import net.minecraft.class_1268.field_5808 as MAIN
import net.minecraft.class_1299.*
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class RenderersTest {
    lateinit var steve: class_3222
    lateinit var alex: class_3222
    val mc get() = ClientHost.client

    // Steve (invisible, an op) and Alex, a thirsty vampire, face each other.
    fun boot(): class_742 {
        TestHost.boot()
        steve = Input.join("Steve").also { class_2168.OPERATORS.add(it.method_5667()); it.method_5648(true) }
        alex = Input.join("Alex").also { it.method_5814(0.0, 64.0, 2.0) }
        TestHost.turn(alex); Input.command(steve, "vampire level Alex 25")
        Blood.set(alex, 2f)
        Input.lookAt(alex, steve)
        Input.lookAt(steve, alex)
        Host.tick(2)
        return mc.field_1687!!.method_8469(alex.method_5628()) as class_742
    }

    fun frame(delta: Float = 0f) = ClientHost.render(delta)
    /**
     * The entity is drawn at the origin with an identity matrix, so only its own layers land in
     * the returned buffer.
     */
    fun outside(e: class_1297) = class_4597.class_4598().also { mc.method_1561().method_3954(e, .0, .0, .0, 0f, 0f, class_4587(), it, 0) }
    fun vs(r: class_4597.class_4598, name: String) = r.batches.values.filter { name in "${it.layer}" }.flatMap { it.colours().zip(it.vertices) }
    fun mob(type: class_1299<*>, x: Double) = (type.method_5883(steve.method_37908()) as class_1309).also {
        it.method_5814(x, 64.0, 3.0); steve.method_37908().method_8649(it)
    }

    @AfterEach
    fun end() = ClientHost.disconnect()

    @Test
    fun gazersEyesOnHeadAndHat() {
        val a = boot()
        // Calls the server receive handler directly, as if Alex had pressed the compel key.
        receive(alex, VampireAbilities.COMPEL_KEY_PACKET, empty())
        Host.tick()
        // Two pixels at (41, 12) and (42, 12) are set to -1 and the image is registered under
        // Alex's skin id, giving the eye renderer marked pixels to pick up.
        val skin = class_1011(64, 64, false).apply { method_4305(41, 12, -1); method_4305(42, 12, -1) }
        mc.method_1531().method_4616(a.method_3117(), class_1043(skin))
        val r = frame()
        // The plain eye layers must hold 24 vertices each and the glow layers 96 each, for both
        // texture name endings.
        assertEquals(listOf(24, 24, 96, 96), listOf("s(", "s>glow(").flatMap { l -> listOf("0)", ")").map { r.vertices("eye${l}tvd-vampires:eyes/core_600000000$it") } })
        val head = (mc.method_1561().method_3953(a) as class_1007).method_4038().field_3398
        assertEquals(listOf(1f, 0f), listOf(head.field_37939, head.field_3656))
        // Corona down: the classic halo, 3 shells a surface.
        assertEquals(144, outside(a).vertices("classic_glow"))
        alex.method_5648(true)
        Host.tick()
        // Once Alex is invisible as well, no eye vertices are drawn at all.
        assertEquals(0, frame().vertices("eyes"))
    }

    @Test
    fun stainsWoundsStake() {
        val a = boot()
        // Four mobs are spawned at x -3, -1, 1 and 3.
        val mobs = listOf(field_6051, field_6077, field_6046, field_6137).mapIndexed { i, t -> mob(t, i * 2.0 - 3) }
        Host.tick()
        for (m in mobs) VampireAbilities.sendAction(alex, m, 1)
        // Actions 4 and 8 go only to the first mob, on top of action 1 sent to all four.
        for (t in 4..8 step 4) VampireAbilities.sendAction(alex, mobs[0], t)
        VampireActions.ribless.add(mobs[3].method_5628())
        alex.method_6122(MAIN, class_1799(STAKE))
        Input.sneak(alex, true)
        Input.useItem(alex, MAIN)
        Vampirism.data(alex).state = 128
        Host.tick(21)
        val r = frame()
        // Forces full alpha on each mob's blood colour; z, v and c are the colours of the first
        // three mobs.
        val (z, v, c) = mobs.take(3).map { -0x1000000 or Blood.colour(it)!! }
        assertEquals(listOf(c, 0xFFD01826.toInt(), z, z, v), listOf("y_h", "wr", "mo", "d_h", "d_v").map { vs(r, it)[0].first })
        // The green channel in "d_c" is c's green channel times 0.6, truncated; for example 100
        // gives 60.
        assertEquals(((c shr 8 and 255) * .6f).toInt(), vs(r, "d_c")[0].first shr 8 and 255)
        assertEquals(listOf(24, 24, 4), listOf("humanoid_hole", "missing_rib", "arrow").map { r.vertices(it) })
        // Self staked, the stake goes out of the back.
        val back = vs(r, "stake").map { it.second[2] }.average()
        // Switching Alex's server state to plain 4 moves the stake's mean z back by more than 0.2.
        Vampirism.data(a).state = 4
        assertTrue(vs(frame(), "stake").map { it.second[2] }.average() > back + .2)
        // A fading stain is drawn down to alpha 0.01.
        Host.tick(210)
        // Runs 120 frames at deltas 0 to 0.9 and ticks after every tenth, which covers 12 ticks.
        // An alpha of 0.01 times 255 is 2.55, which truncates to the byte 2 that the min check
        // expects.
        val alphas = (0..119).flatMap { i -> vs(frame(i % 10 / 10f), "y_h").map { it.first ushr 24 }.also { if (i % 10 == 9) Host.tick() } }
        assertTrue(alphas.min() >= 2)
    }

    @Test
    fun ghostsBehind() {
        boot()
        // Injects speed stage 5 for Alex through the packet handler.
        receive(alex, Vampirism.SPEED_STAGE_PACKET, create().apply { writeByte(5) })
        Input.sprint(alex, true)
        Input.lookAt(steve, 0.0, 65.0, 9.0)
        // Alex moves 0.8 along +x each tick for 8 ticks, which leaves a trail behind.
        repeat(8) { alex.method_5814(alex.method_23317() + .8, 64.0, 5.0); Host.tick() }
        val r = frame()
        val ghosts = vs(r, ">trail").map { it.second[0] }
        // Blurred: no corona. Ghosts only behind (running to +x, seen as -x).
        assertTrue(ghosts.size >= 288 * 5 && r.vertices("eyes>glow") == 0)
        // Every ghost vertex lies at a higher x than Alex's own model in Steve's view, which is
        // behind Alex, since Alex runs toward +x and appears as -x.
        assertTrue(ghosts.min() > vs(r, "t(minecraft").minOf { it.second[0] })
    }

    @Test
    fun wipeAndShake() {
        boot()
        TestHost.turn(steve); Input.command(steve, "vampire level Steve 5")
        steve.method_6122(MAIN, class_1799(STAKE))
        val v = mob(field_6077, 0.0)
        Host.tick()
        VampireAbilities.sendAction(steve, v, 8)
        Host.tick(99)
        val cam = mc.field_1773.method_19418()
        // Renders 17 frames with a tick after each. Each frame records the camera pitch minus the
        // player pitch and the vertex count of the "field_4320" layer.
        val dips = (0..16).map { frame().let { r -> Host.tick(); cam.method_19329() - steve.method_36455() to r.vertices("field_4320") } }
        // The dips at frames 1 and 15 cancel out, the deepest dip is 4 within 0.01, and the wipe
        // layer has 4 vertices in 15 of the 17 frames.
        assertEquals(0f, dips[1].first + dips[15].first)
        assertEquals(4f, dips.maxOf { it.first }, .01f)
        assertEquals(15, dips.count { it.second == 4 })
        VampireAbilities.sendAction(steve, v, 3)
        Host.tick(7)
        frame()
        // After action 3 and 7 ticks the camera yaw no longer matches Steve's yaw.
        assertNotEquals(steve.method_36454(), cam.method_19330())
    }

    @Test
    fun bloodStreaksAndSplats() {
        boot()
        mc.field_1713.method_3056(BloodParticleOptions(0xD01826, 1, 1f), 0.0, 66.0, 2.0, .3, .0, .0)
        Host.tick()
        val s = vs(frame(), "particle").map { it.second }
        // along holds the per-axis gaps between vertices 0 and 1, and side the gaps between
        // vertices 1 and 2.
        val (along, side) = listOf(0, 1).map { k -> (0..2).map { Math.abs(s[k + 1][it] - s[k][it]) } }
        // The streak's x span is more than 1.5 times any other gap, matching the 0.3 launch speed
        // along x.
        assertTrue(along[0] > 1.5 * (side + along[1]).max())
        Host.tick(40)
        val splat = vs(frame(), "particle").map { it.second }
        assertEquals(listOf(8, 1), listOf(splat.size, splat.map { it[1] }.distinct().size))
        // After 40 ticks the splat is 8 vertices on one y level, and its last four x values mirror
        // the first four.
        assertEquals(splat.take(4).map { it[0] }, splat.drop(4).reversed().map { it[0] })
    }
}
