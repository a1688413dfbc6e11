package net.minecraft;

import it.unimi.dsi.fastutil.longs.LongLinkedOpenHashSet;

/**
 * Stand-in for Minecraft's leveled priority queue: one set of ids a priority, lowest taken first.
 */
public class class_8257 {
	private final LongLinkedOpenHashSet[] queues;

	public class_8257(int levelCount) {
		queues = new LongLinkedOpenHashSet[levelCount];
		for (int i = 0; i < levelCount; i++) {
			queues[i] = new LongLinkedOpenHashSet();
		}
	}

	// enqueue
	public void method_50021(long id, int priority) {
		queues[priority].add(id);
	}

	// take out of the priority it had
	public void method_50022(long id, int priority, int newPriority) {
		queues[priority].remove(id);
	}

	// the id of lowest priority, taken out; Long.MAX_VALUE, the source id that is never queued, when empty
	public long poll() {
		for (LongLinkedOpenHashSet queue : queues) {
			if (!queue.isEmpty()) {
				return queue.removeFirstLong();
			}
		}
		return Long.MAX_VALUE;
	}
}
