package name.modid

import host.ClientHost
import host.Host
import host.Net
import name.modid.client.TvdVampiresClient
import name.modid.vampire.VampireAge
import name.modid.vampire.Vampirism
import net.minecraft.class_3222
import net.minecraft.server.MinecraftServer

/** Boots the stand-in host for a test: a fresh server and client, the mod initialized once per JVM. */
object TestHost {
    private var initialized = false

    fun boot(): MinecraftServer {
        val server = Host.boot()
        ClientHost.boot(server)
        // Host and client are rebuilt each boot; the initializers run once per JVM.
        if (!initialized) {
            TvdVampires.onInitialize()
            TvdVampiresClient.onInitializeClient()
            initialized = true
        }
        Net.clear()
        return server
    }

    /** Marks [players] as turned today, as dying in transition does, so `/vampire level` accepts them. */
    fun turn(vararg players: class_3222) = players.filterNot(Vampirism::isVampire).forEach {
        Vampirism.data(it).isVampire = true
        VampireAge.set(it, 0)
    }
}
