package net.minecraft;

/**
 * Stand-in for Minecraft's math helper.
 */
public class class_3532 {
	// clamp
	public static int method_15340(int value, int min, int max) {
		return Math.max(min, Math.min(value, max));
	}
}
