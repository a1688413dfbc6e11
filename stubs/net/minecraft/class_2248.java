package net.minecraft;

/**
 * Stand-in for Minecraft's block.
 */
public class class_2248 {
	private final class_2680 defaultState;

	public class_2248(int luminance, boolean solid) {
		defaultState = new class_2680(luminance, solid);
	}

	// default state
	public class_2680 method_9564() {
		return defaultState;
	}
}
