/*
 * Boots the test host and checks what both mod initializers registered: five items looked up by
 * TvdVampires.id, the mod's packet ids among Fabric's server and client receivers, and a vampire
 * node under the command root. After Input.join, a spawned skeleton and one Host.tick, layersOf
 * lists the layer classes of the renderer chosen for client.field_1724 and for the skeleton's
 * client copy. Last, a particle built from BloodParticleOptions must be of a class named
 * BloodParticle.
 */
package name.modid

import host.ClientHost
import host.Host
import host.Input
import name.modid.client.ChestWoundLayer
import name.modid.client.SkeletonRibLayer
import name.modid.client.VampireEyesLayer
import name.modid.client.VampireStateLayer
import name.modid.item.ModItems
import name.modid.vampire.BloodParticleOptions
import name.modid.vampire.VampireCompulsion
import name.modid.vampire.Vampirism
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1299
import net.minecraft.class_2170
import net.minecraft.class_7923
import net.minecraft.class_922
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StartTest {
    private fun layersOf(entity: net.minecraft.class_1297): List<Class<*>> {
        val renderer = ClientHost.client.method_1561().method_3953(entity) as class_922<*, *>
        // Reads the private field_4738 by reflection, so a rename or a different type there fails
        // every layer check with NoSuchFieldException or ClassCastException.
        val field = class_922::class.java.getDeclaredField("field_4738").apply { isAccessible = true }
        return (field.get(renderer) as List<*>).map { it!!.javaClass }
    }

    @Test
    fun bothInitializersRegisterTheModsParts() {
        val server = TestHost.boot()
        for ((name, item) in listOf("stake" to ModItems.STAKE, "rib" to ModItems.RIB, "heart" to ModItems.HEART,
                "blood_bottle" to ModItems.BLOOD_BOTTLE, "daylight_ring" to ModItems.DAYLIGHT_RING)) {
            assertEquals(item, class_7923.field_41178.method_10223(TvdVampires.id(name)))
        }
        assertTrue(ServerPlayNetworking.RECEIVERS.keys.containsAll(listOf(VampireCompulsion.COMMAND_PACKET, Vampirism.SETTINGS_PACKET)))
        assertTrue(ClientPlayNetworking.RECEIVERS.keys.containsAll(listOf(VampireCompulsion.MENU_PACKET, Vampirism.DATA_PACKET)))
        assertTrue(class_2170.of(server).method_9235().getRoot().getChildren().any { it.getName() == "vampire" })

        val steve = Input.join("Steve")
        val world = steve.method_37908()
        val skeleton = class_1299.field_6137.method_5883(world)!!.also { it.method_5814(2.0, 64.0, 0.0); world.method_8649(it) }
        // The client copies that the lookups below need exist only after ClientHost.tick has
        // mirrored the server, and this tick is what runs it.
        Host.tick()
        val client = ClientHost.client
        val localLayers = layersOf(client.field_1724!!)
        assertTrue(localLayers.containsAll(listOf(VampireEyesLayer::class.java, VampireStateLayer::class.java, ChestWoundLayer::class.java)))
        // The skeleton is found on the client by its server method_5628 value, which is the key
        // the mirror stores each copy under.
        assertTrue(layersOf(client.field_1687!!.method_8469(skeleton.method_5628())!!).contains(SkeletonRibLayer::class.java))

        val particle = client.field_1713.method_3056(BloodParticleOptions(0xD01826, 2, 1f), 0.0, 65.0, 0.0, 0.0, 0.0, 0.0)
        assertEquals("BloodParticle", particle!!.javaClass.simpleName)
    }
}
