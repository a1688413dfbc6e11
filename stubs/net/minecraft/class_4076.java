package net.minecraft;

/**
 * Stand-in for Minecraft's chunk section position.
 */
public class class_4076 {
	// section of a block position: each coordinate divided by 16
	public static long method_18691(long blockPos) {
		// The section is packed with the block-position layout, not Minecraft's 22/20/22-bit
		// section layout.
		return class_2338.asLong((int) (blockPos >> 42), (int) (blockPos << 52 >> 56), (int) (blockPos << 26 >> 42));
	}
}
