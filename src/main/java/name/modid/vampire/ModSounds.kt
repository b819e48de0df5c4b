/*
 * Creates the mod's sound events with ids from TvdVampires.id while the object initialises.
 * register() then adds each one to the sound registry under its own id. The two play overloads
 * differ in where the sound comes from. One uses an entity's position and sound category, with a
 * caller-chosen pitch. The other uses a fixed point and class_3419.field_15248, with pitch 1.
 */
package name.modid.vampire

import name.modid.TvdVampires
import net.minecraft.class_1297
import net.minecraft.class_1937
import net.minecraft.class_2378
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_7923

/** The mod's sound events, and sounds played for everyone nearby. */
object ModSounds {
    val STAKE_HIT = sound("stake_hit")
    val STAKE_PULL = sound("stake_pull")
    val SHOVE = sound("shove")
    val COMPEL = sound("compel")
    val NECK_SNAP = sound("neck_snap")
    val RIB_SHATTER = sound("rib_shatter")
    val IRON_SHATTER = sound("iron_shatter")
    val VAMPIRE_RUSH = sound("vampire_rush")

    private fun sound(path: String): class_3414 = class_3414.method_47908(TvdVampires.id(path))

    fun register() {
        // Only the events in this list are registered, so a new sound val must also be added here.
        for (sound in listOf(STAKE_HIT, STAKE_PULL, SHOVE, COMPEL, NECK_SNAP, RIB_SHATTER, IRON_SHATTER, VAMPIRE_RUSH)) {
            class_2378.method_10230(class_7923.field_41172, sound.method_14833(), sound)
        }
    }

    /** At [entity], [heightFraction] of the way up its body, in its own sound category. */
    fun play(entity: class_1297, sound: class_3414, volume: Float, pitch: Float, heightFraction: Double) {
        // x and z are the entity's own; y comes from method_23323 with heightFraction, and the
        // category is the entity's method_5634.
        entity.method_37908().method_43128(null, entity.method_23317(), entity.method_23323(heightFraction),
            entity.method_23321(), sound, entity.method_5634(), volume, pitch)
    }

    fun play(world: class_1937, x: Double, y: Double, z: Double, sound: class_3414, volume: Float) {
        // The category and a pitch of 1 are fixed here, unlike in the entity overload above.
        world.method_43128(null, x, y, z, sound, class_3419.field_15248, volume, 1f)
    }
}
