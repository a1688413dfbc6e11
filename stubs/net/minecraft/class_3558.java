package net.minecraft;

import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;

/**
 * Stand-in for Minecraft's light engine: queues of light to spread and to remove, and the block
 * rules they read.
 */
public abstract class class_3558<M, S> {
	protected static final class_2350[] field_16513 = class_2350.values();
	protected final class_2823 chunkProvider;
	protected final S field_15793; // storage
	private final LongArrayFIFOQueue increases = new LongArrayFIFOQueue();
	private final LongArrayFIFOQueue decreases = new LongArrayFIFOQueue();

	protected class_3558(class_2823 chunkProvider, S storage) {
		this.chunkProvider = chunkProvider;
		this.field_15793 = storage;
	}

	public abstract void method_51531(long blockPos, long packedLightAndDir, int sourceLevel);

	public abstract void method_51530(long blockPos, long packedLightAndDir);

	// queue an increase
	protected void method_51566(long blockPos, long entry) {
		increases.enqueue(blockPos);
		increases.enqueue(entry);
	}

	// queue a decrease
	protected void method_51565(long blockPos, long entry) {
		decreases.enqueue(blockPos);
		decreases.enqueue(entry);
	}

	// block state
	protected class_2680 method_50018(class_2338 pos) {
		return chunkProvider.getBlockState(pos.asLong());
	}

	// opacity
	protected int method_50017(class_2680 state, class_2338 pos) {
		return state.solid ? 15 : 1;
	}

	// light is blocked between the two blocks
	protected boolean method_50016(long fromPos, class_2680 from, long toPos, class_2680 to, class_2350 dir) {
		// Any solid block blocks light here, while Minecraft compares the shapes of the two facing
		// sides.
		return from.solid || to.solid;
	}

	// empty shape
	protected boolean method_51563(class_2680 state) {
		return !state.solid;
	}

	/**
	 * Runs every queued decrease, then every queued increase whose position still holds its level.
	 */
	public void runLightUpdates() {
		class_3547 storage = (class_3547) field_15793;
		while (!decreases.isEmpty()) {
			method_51530(decreases.dequeueLong(), decreases.dequeueLong());
		}
		while (!increases.isEmpty()) {
			long pos = increases.dequeueLong(), entry = increases.dequeueLong();
			int level = class_8531.method_51575(entry);
			if (class_8531.isOwnLight(entry) && storage.method_15537(pos) < level) {
				storage.method_15525(pos, level);
			}
			if (storage.method_15537(pos) == level) {
				method_51531(pos, entry, level);
			}
		}
	}

	/**
	 * Stand-in for the packed queue entry: level in bits 0-7, one bit a direction to spread in
	 * from bit 8, then the empty-shape flag and the flag of a block's own light.
	 */
	public static class class_8531 {
		static final int ALL = 0x3F, EMPTY = 1 << 14, OWN = 1 << 15;

		static long pack(int level, int directions, boolean emptyShape) {
			return level | directions << 8 | (emptyShape ? EMPTY : 0);
		}

		// own light, all directions
		public static long method_51573(int level, boolean emptyShape) {
			return pack(level, ALL, emptyShape) | OWN;
		}

		// all directions but one
		public static long method_51574(int level, boolean emptyShape, class_2350 skip) {
			return pack(level, ALL & ~(1 << skip.ordinal()), emptyShape);
		}

		// one direction
		public static long method_51579(int level, boolean emptyShape, class_2350 toward) {
			return pack(level, 1 << toward.ordinal(), emptyShape);
		}

		// decrease in all directions but one
		public static long method_51572(int level, class_2350 skip) {
			return method_51574(level, false, skip);
		}

		public static boolean method_51577(long entry, class_2350 dir) {
			return (entry >> 8 & 1 << dir.ordinal()) != 0;
		}

		public static int method_51575(long entry) {
			return (int) entry & 0xFF;
		}

		public static boolean method_51580(long entry) {
			return (entry & EMPTY) != 0;
		}

		static boolean isOwnLight(long entry) {
			return (entry & OWN) != 0;
		}
	}
}
