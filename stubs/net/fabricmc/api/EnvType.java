package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's side of the game.
 */
public enum EnvType {
	/**
	 * This stub has only CLIENT, while Fabric's EnvType also has SERVER.
	 */
	CLIENT
}
