package name.modid.client

import name.modid.vampire.BloodParticleOptions
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_1309
import net.minecraft.class_310

/**
 * Pools of blood under wounded entities: for a while after [add] the wound pours straight down,
 * and the drops spread into splats on the ground beneath.
 */
@Environment(EnvType.CLIENT)
object BloodPools {
    /** How long a wound keeps pouring, in ticks. */
    private const val POUR_TICKS = 40

    @Environment(EnvType.CLIENT)
    private class Pool(val colour: Int, var ticksLeft: Int)

    /**
     * Keyed by entity id, so adding to an entity that is already pouring restarts its pour with
     * the new colour instead of stacking a second pool.
     */
    private val pools = HashMap<Int, Pool>()

    /** Starts a pool under [entity] in the RGB [colour]. */
    fun add(entity: class_1309, colour: Int) {
        pools[entity.method_5628()] = Pool(colour, POUR_TICKS)
    }

    fun tick() {
        val world = class_310.method_1551().field_1687 ?: return
        val random = world.field_9229
        // A pool is dropped as soon as its entity is no longer in the client world, or once its
        // ticks run out.
        pools.entries.removeIf { (id, pool) ->
            val entity = world.method_8469(id) ?: return@removeIf true
            // Two drops a tick from the chest, falling straight and landing around the feet.
            repeat(2) {
                // Drops land within half the entity's width, centred on it. A width of 0.6 gives a
                // spread of 0.3, so offsets stay within ±0.15.
                val spread = entity.method_17681() * 0.5
                world.method_8406(
                    BloodParticleOptions(pool.colour, 2, 1.6f + random.method_43057()),
                    entity.method_23317() + (random.method_43058() - 0.5) * spread,
                    entity.method_23318() + entity.method_17682() * 0.6,
                    entity.method_23321() + (random.method_43058() - 0.5) * spread,
                    0.0, 0.0, 0.0
                )
            }
            // Pre-decrement: with POUR_TICKS 40 the pool pours on exactly 40 ticks and is removed
            // on the 40th.
            --pool.ticksLeft <= 0
        }
    }

    fun clear() = pools.clear()
}
