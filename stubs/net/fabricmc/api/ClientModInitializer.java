package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's client entrypoint: the launcher calls it once the game's classes load.
 */
public interface ClientModInitializer {
	void onInitializeClient();
}
