package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.LongToIntFunction;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2823;
import net.minecraft.class_3552;
import net.minecraft.class_3554;

/**
 * Stand-in for the game: a world made from a layout file (a slice at y = 0, row = z, column = x;
 * '#' solid, '.' air, a hex digit a block giving that much light), lit, then printed as its light
 * and distance maps. Each further layout is the same world after an edit.
 */
public class Main {
	/**
	 * Minecraft's client Main parses options and starts the game. This one instead reads each
	 * argument as a layout file and prints text maps.
	 */
	public static void main(String[] args) throws Exception {
		class_2823 world = new class_2823();
		class_3552 light = new class_3552(world);
		Distances distances = new Distances(world);
		List<String> rows = List.of();
		for (String file : args) {
			List<String> next = Files.readAllLines(Path.of(file));
			for (int z = 0; z < Math.max(rows.size(), next.size()); z++) {
				for (int x = 0; x < Math.max(width(rows, z), width(next, z)); x++) {
					char c = at(next, x, z);
					if (c != at(rows, x, z)) {
						long pos = class_2338.asLong(x, 0, z);
						world.setBlockState(pos, c == '#' ? class_2246.STONE.method_9564()
								: c == '.' ? class_2246.field_10124.method_9564() : new class_2680(Character.digit(c, 16), false));
						light.checkBlock(pos);
						distances.checkEdge(Long.MAX_VALUE, pos, 15, false);
					}
				}
			}
			rows = next;
			light.runLightUpdates();
			distances.settle();
			System.out.println("light:");
			print(rows, light::getLightLevel);
			System.out.println("distance:");
			print(rows, distances::getLevel);
		}
	}

	private static int width(List<String> rows, int z) {
		return z < rows.size() ? rows.get(z).length() : 0;
	}

	// outside the layout, solid
	private static char at(List<String> rows, int x, int z) {
		return x < width(rows, z) ? rows.get(z).charAt(x) : '#';
	}

	private static void print(List<String> rows, LongToIntFunction level) {
		for (int z = 0; z < rows.size(); z++) {
			StringBuilder line = new StringBuilder();
			for (int x = 0; x < width(rows, z); x++) {
				line.append(at(rows, x, z) == '#' ? '#' : Character.forDigit(level.applyAsInt(class_2338.asLong(x, 0, z)), 16));
			}
			System.out.println(line);
		}
	}

	/**
	 * Each block's steps to the nearest light-giving block through blocks that are not solid.
	 */
	static class Distances extends class_3554 {
		private final class_2823 world;
		private final Long2ByteOpenHashMap levels = new Long2ByteOpenHashMap();

		Distances(class_2823 world) {
			super(16);
			this.world = world;
			levels.defaultReturnValue((byte) 15);
		}

		@Override
		protected boolean method_15494(long id) {
			return id == Long.MAX_VALUE;
		}

		@Override
		protected int method_15486(long id, long excludedId, int level) {
			class_2680 state = world.getBlockState(id);
			if (state.solid) {
				return 15;
			}
			int min = state.luminance > 0 ? 0 : level;
			for (class_2350 dir : class_2350.values()) {
				long neighbour = class_2338.method_10060(id, dir);
				if (neighbour != excludedId) {
					min = Math.min(min, getLevel(neighbour) + 1);
				}
			}
			return min;
		}

		@Override
		public int getLevel(long id) {
			return levels.get(id);
		}

		@Override
		protected void setLevel(long id, int level) {
			levels.put(id, (byte) level);
		}

		@Override
		protected void propagateLevel(long id, int level, boolean decrease) {
			for (class_2350 dir : class_2350.values()) {
				checkEdge(id, class_2338.method_10060(id, dir), level + 1, decrease);
			}
		}
	}
}
