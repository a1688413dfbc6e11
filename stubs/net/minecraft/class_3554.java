package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

/**
 * Stand-in for Minecraft's level graph (DynamicGraphMinFixedPoint): settles each id at the smallest
 * level that its sources and neighbours give it. The mod replaces its edge check.
 */
public abstract class class_3554 {
	private final class_8257 field_43396; // priorityQueue
	protected final int field_15783; // levelCount
	private final Long2ByteMap field_15784 = new Long2ByteOpenHashMap(); // computedLevels

	protected class_3554(int levelCount) {
		field_15783 = levelCount;
		field_43396 = new class_8257(levelCount);
		field_15784.defaultReturnValue((byte) 255); // nothing queued
	}

	// is the source id
	protected abstract boolean method_15494(long id);

	// smallest of level, the id's own source and each neighbour but excludedId plus one
	protected abstract int method_15486(long id, long excludedId, int level);

	protected abstract int getLevel(long id);

	protected abstract void setLevel(long id, int level);

	// checks each neighbour as an edge from id at level
	protected abstract void propagateLevel(long id, int level, boolean decrease);

	protected int method_50014(int level, int otherLevel) {
		return Math.min(Math.min(level, otherLevel), field_15783 - 1);
	}

	public void checkEdge(long sourceId, long id, int level, boolean decrease) {
		checkEdge(sourceId, id, level, getLevel(id), field_15784.get(id) & 255, decrease);
	}

	/**
	 * This is empty, so without the mod no id is ever queued and settle does nothing. Minecraft's
	 * version queues the id at its recomputed level.
	 */
	protected void checkEdge(long sourceId, long id, int level, int previousLevel, int propagationLevel, boolean decrease) {
	}

	/**
	 * Takes queued ids lowest first: a lower level is set, a higher one raises the id to the top
	 * and queues it again at that level; either way its neighbours are checked again.
	 */
	public void settle() {
		for (long id; (id = field_43396.poll()) != Long.MAX_VALUE; ) {
			int level = field_15784.remove(id) & 255, current = getLevel(id);
			if (level > current) {
				setLevel(id, field_15783 - 1);
				if (level < field_15783 - 1) {
					field_43396.method_50021(id, level);
					field_15784.put(id, (byte) level);
				}
			} else {
				setLevel(id, level);
			}
			propagateLevel(id, getLevel(id), level > current);
		}
	}
}
