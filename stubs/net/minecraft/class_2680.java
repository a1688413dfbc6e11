package net.minecraft;

/**
 * Stand-in for Minecraft's block state: the light a block gives and whether it is solid.
 */
public class class_2680 {
	public final int luminance;
	public final boolean solid;

	public class_2680(int luminance, boolean solid) {
		this.luminance = luminance;
		this.solid = solid;
	}
}
