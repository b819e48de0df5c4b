// Stand-in for Fabric Loader's ModInitializer: the mod's common (server) entrypoint.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
