package name.modid

import host.ClientHost
import host.Host
import host.Net
import name.modid.client.TvdVampiresClient
import net.minecraft.server.MinecraftServer

/** Boots the stand-in host for a test: a fresh server and client, the mod initialized once per JVM. */
object TestHost {
    private var initialized = false

    fun boot(): MinecraftServer {
        val server = Host.boot()
        ClientHost.boot(server)
        if (!initialized) {
            TvdVampires.onInitialize()
            TvdVampiresClient.onInitializeClient()
            initialized = true
        }
        Net.clear()
        return server
    }
}
