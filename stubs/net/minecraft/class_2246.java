package net.minecraft;

/**
 * Stand-in for Minecraft's block list.
 */
public class class_2246 {
	public static final class_2248 field_10124 = new class_2248(0, false); // air
	public static final class_2248 STONE = new class_2248(0, true);
}
