/*
 * Runs the blood rules against a booted test host: which blood colour each creature kind has, how
 * drained blood slows a mob and refills, how a player's blood stands in for its food bar, which
 * players hear of a mob's blood level, and how blood particles are made, sent, moved and removed.
 * Each test boots the host and joins Steve first, spawns creatures beside him and then ticks the
 * server a set number of times. Asserted values read back both through Blood and through the
 * entity's own attributes, saved data and particle lists.
 */
package name.modid

import com.mojang.brigadier.StringReader
import host.ClientHost
import host.Host
import host.Input
import host.Net
import name.modid.item.ModItems
import name.modid.vampire.*
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.*
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class BloodTest {
    /**
     * Boots a fresh host each time, so no test sees another's players or entities.
     */
    private fun steve() = TestHost.boot().let { Input.join("Steve") }
    /**
     * Spawns a creature of type t two blocks from the joined player, in that player's world.
     */
    private fun mob(p: class_1657, t: class_1299<*> = class_1299.field_6077) = p.method_37908().let { w ->
        (t.method_5883(w) as class_1309).also { it.method_5814(2.0, 64.0, 0.0); w.method_8649(it) } }
    /**
     * Adds up the amounts of every modifier on attribute a, so zero means the blood rules added
     * none.
     */
    private fun mod(e: class_1309, a: class_1320 = class_5134.field_23719) = e.method_5996(a)!!.method_6195().sumOf { it.method_6186() }
    /**
     * Decodes each LEVEL_PACKET sent to p as a pair of entity id (var int) and the level byte.
     */
    private fun levels(p: class_3222) = Net.sent(p, Blood.LEVEL_PACKET).map { it.buf().run { method_10816() to readByte().toInt() } }
    /**
     * The player is made an operator first so that the level command is accepted.
     */
    private fun vampire(p: class_3222) { class_2168.OPERATORS.add(p.method_5667()); TestHost.turn(p); Input.command(p, "vampire level Steve 25") }

    @Test
    fun colours() {
        val (steve, b) = steve() to Blood
        // Keys are the numeric suffixes of static fields on class_1299, read reflectively below; a
        // null value means that kind has no blood colour.
        val want = mapOf(6084 to b.SPIDER_ICHOR, 6128 to b.ENDER_BLOOD, 6046 to b.CREEPER_SAP,
            6109 to b.SHULKER_GOO, 6069 to b.SLIME_GOO, 6102 to b.MAGMA, 6051 to b.ROTTEN_BLOOD, 23696 to b.ROTTEN_BLOOD, 6048 to b.ROTTEN_BLOOD,
            6077 to b.RED, 6137 to null, 6147 to null)
        assertEquals(want, want.mapValues { mob(steve, class_1299::class.java.getField("field_${it.key}").get(null) as class_1299<*>).let(b::colour) })
    }

    @Test
    fun mobBlood() {
        val steve = steve()
        val v = mob(steve)
        // A mob that was never drained stores -1 while Blood.get reports 20 and adds no speed
        // modifier.
        Host.tick(3); assertEquals(listOf(-1f, 20f, 0f), listOf((v as BloodHolder).tvdGetBlood(), Blood.get(v), mod(v).toFloat()))
        // An untouched blood value leaves no TvdBlood key in the saved compound.
        assertFalse(v.method_5647(class_2487()).method_10545("TvdBlood"))
        // Draining 10 of 20 returns the 10 taken and adds a -0.21 speed modifier.
        assertEquals(10f, Blood.drain(v, 10f)); assertEquals(-0.21, mod(v), 1e-6)
        Host.tick(15)
        BloodFeeding.freeze(v); Host.tick(5); BloodFeeding.unfreeze(v)
        // Drain returns only what the body holds, here 11 after the ticks since the first drain.
        assertEquals(11f, Blood.drain(v, 50f), 1e-4f)
        // Loading the saved compound into a new mob carries the emptied blood over as 0 rather
        // than the unset -1.
        val copy = mob(steve).apply { method_5651(v.method_5647(class_2487())) }
        assertEquals(0f, (copy as BloodHolder).tvdGetBlood())
        // The slowdown is 0 at 16 blood and grows as blood falls, to -0.6 when empty.
        for ((blood, penalty) in listOf(16f to 0.0, 15f to -0.03, 12f to -0.15, 0f to -0.6)) {
            Blood.set(v, blood); assertEquals(penalty, mod(v), 1e-6)
        }
        // With the attribute base lowered to 8, Blood.get reports 8 although 20 was set.
        Blood.set(v, 20f); v.method_5996(class_5134.field_23716)!!.method_6192(8.0); assertEquals(8f, Blood.get(v))
    }

    @Test
    fun playersBloodIsFood() {
        val steve = steve()
        val food = steve.method_7344()
        // Setting 3.4 blood reads back as 3 on both food values.
        Blood.set(steve, 3.4f); assertEquals(listOf(3f, 3f), listOf(food.method_7586().toFloat(), food.method_7589()))
        // A human's blood stops at 20.
        Blood.set(steve, 30f); assertEquals(20, food.method_7586())
        food.method_7580(10); Host.tick()
        // Both speed attributes together carry -0.42 at 10 food.
        assertEquals(-0.42, mod(steve) + mod(steve, class_5134.field_23721), 1e-6)
        vampire(steve)
        // At level 25 a vampire holds 44, VampireStats.maxBloodPoints(25) = 19 + 25.
        Blood.set(steve, 50f); assertEquals(44, food.method_7586())
        food.method_7580(33); Host.tick(); assertEquals(-0.03, mod(steve), 1e-6)
    }

    @Test
    fun levelBroadcast() {
        val steve = steve()
        // Far stands 500 blocks away, so only packets sent to it on purpose reach it.
        val far = Input.join("Far").apply { method_5814(500.0, 64.0, 0.0) }
        val v = mob(steve)
        val id = v.method_5628()
        Blood.drain(v, 10f); Host.tick(15)
        // Steve, near the drained mob, is sent its level twice as it refills, 50 then 55.
        assertEquals(listOf(id to 50, id to 55), levels(steve))
        // Of the three mobs only the drained v makes sendLevel send anything.
        Blood.sendLevel(far, v); Blood.sendLevel(far, mob(steve)); Blood.sendLevel(far, mob(steve, class_1299.field_6137).also { Blood.set(it, 1f) })
        assertEquals(listOf(id to 55), levels(far))
        // The client registers no receiver for the level packet.
        assertFalse(ClientPlayNetworking.RECEIVERS.containsKey(Blood.LEVEL_PACKET))
    }

    @Test
    fun exsanguination() {
        val (steve, alex) = steve() to Input.join("Alex")
        // Alex is drained by Steve, which kills Alex and reports it in Steve's chat.
        Blood.exsanguinate(alex, steve)
        assertTrue(alex.method_29504())
        assertEquals("Alex was drained of blood by Steve", steve.chat.last().string)
    }

    @Test
    fun bloodParticles() {
        val steve = steve().also(::vampire)
        // A sneaking vampire using a stake in the main hand sets off the bleeding asserted below.
        steve.method_6122(class_1268.field_5808, class_1799(ModItems.STAKE)); Input.sneak(steve, true)
        Input.useItem(steve, class_1268.field_5808); Host.tick()
        assertEquals(28, ClientHost.client.field_1713.particles.size)
        assertEquals(listOf(Blood.RED, Blood.RED), steve.method_37908().particles.map { (it as BloodParticleOptions).colour })
        val o = BloodParticleOptions(Blood.MAGMA, 2, 1.5f)
        val (t, text) = BloodParticles.BLOOD to o.method_10293()
        assertEquals("tvd-vampires:blood", text.substringBefore(' '))
        // Round-trips the options once through a byte buffer and once through the string form
        // after its "blood" prefix; both must give back colour, kind and size.
        for (x in listOf(t.method_10298().method_10297(t, class_2540().also(o::method_10294)), t.method_10298().method_10296(t, StringReader(text.substringAfter("blood")))))
            assertEquals(listOf(Blood.MAGMA, 2, 1.5f), listOf(x.colour, x.kind, x.size))
    }

    @Test
    fun dropsHangFallSpraySplatDarkenFadeDrown() {
        steve(); Host.tick()
        val pm = ClientHost.client.field_1713
        // Adds a client particle of kind k at a fixed spot with a fixed starting velocity.
        fun add(k: Int) = pm.method_3056(BloodParticleOptions(Blood.RED, k, 1f), 3.0, 66.0, 0.0, 0.3, 0.1, 0.0)
        fun quads() = ClientHost.render(0f).batches.values.filter { "particle" in it.layer.toString() }.flatMap { it.vertices }
        // Average first and second vertex coordinates of every particle quad drawn.
        fun at() = quads().let { q -> listOf(q.map { it[0] }.average(), q.map { it[1] }.average()) }
        // Over four ticks kind 0 drifts 0.1 on x, kind 2 drops 0.3, and kind 1 flies 0.9 on x
        // while rising 0.2.
        for ((kind, move) in listOf(0 to listOf(0.1, 0.0), 2 to listOf(0.0, -0.3), 1 to listOf(0.9, 0.2))) {
            pm.particles.clear(); add(kind)
            val start = at(); Host.tick(4); assertEquals(move, at().zip(start) { a, b -> Math.round((a - b) * 10) / 10.0 })
        }
        val q = quads()
        // The last particle's quads are wider on the first coordinate than twice their spread on
        // the third.
        assertTrue(q.maxOf { it[0] } - q.minOf { it[0] } > 2 * q.maxOf { it[2] } - 2 * q.minOf { it[2] })
        Host.tick(40)
        val splat = quads()
        // After 40 more ticks it lies flat: 8 vertices sharing one second coordinate, with 234 at
        // index 6.
        assertEquals(listOf(8, 1, 234f), listOf(splat.size, splat.map { it[1] }.distinct().size, splat[0][6]))
        Host.tick(60); assertTrue(quads()[0][3] < splat[0][3])
        // Ticks until no quad is left; the last index 6 read before that must be under 20.
        assertTrue(generateSequence { Host.tick(); quads().firstOrNull()?.get(6) }.last() < 20f)
        ClientHost.client.field_1687!!.water.add(class_2338(3, 65, 0))
        // A kind 2 particle added over water is gone after one tick.
        add(2); Host.tick(); assertTrue(pm.particles.isEmpty())
    }
}
