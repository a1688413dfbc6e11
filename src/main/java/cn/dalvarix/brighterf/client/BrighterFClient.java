/*
 * Client-side entry point for the mod; its initializer runs no code.
 */
package cn.dalvarix.brighterf.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BrighterFClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {

	}
}
