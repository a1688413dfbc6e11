package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

/**
 * Stand-in for Minecraft's chunk provider: the world's block states, solid wherever none is set.
 */
public class class_2823 {
	private final Long2ObjectOpenHashMap<class_2680> states = new Long2ObjectOpenHashMap<>();

	public class_2823() {
		states.defaultReturnValue(class_2246.STONE.method_9564());
	}

	public class_2680 getBlockState(long pos) {
		return states.get(pos);
	}

	public void setBlockState(long pos, class_2680 state) {
		states.put(pos, state);
	}
}
