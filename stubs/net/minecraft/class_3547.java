package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

/**
 * Stand-in for Minecraft's block light storage: one level a position, 0 where none is stored.
 */
public class class_3547 {
	/**
	 * Each block gets one byte in a single map, with no sections, while Minecraft keeps 4-bit
	 * arrays for each section.
	 */
	private final Long2ByteOpenHashMap levels = new Long2ByteOpenHashMap();

	// has light for the section: kept for every section
	public boolean method_15524(long sectionPos) {
		return true;
	}

	// get
	public int method_15537(long pos) {
		return levels.get(pos);
	}

	// set
	public void method_15525(long pos, int level) {
		levels.put(pos, (byte) level);
	}

	/**
	 * Stand-in for the storage's data type.
	 */
	public static class class_3548 {
	}
}
