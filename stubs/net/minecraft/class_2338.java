package net.minecraft;

/**
 * Stand-in for Minecraft's block position, packed into a long: x 26 bits, z 26 bits, y 12 bits.
 */
public class class_2338 {
	/**
	 * Only the packed long is kept here, while Minecraft's BlockPos keeps x, y and z as ints.
	 */
	protected long pos;

	public long asLong() {
		return pos;
	}

	public static long asLong(int x, int y, int z) {
		return (x & 0x3FFFFFFL) << 38 | (z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
	}

	// offset
	public static long method_10060(long pos, class_2350 dir) {
		return asLong((int) (pos >> 38) + dir.x, (int) (pos << 52 >> 52) + dir.y, (int) (pos << 26 >> 38) + dir.z);
	}

	/**
	 * Stand-in for Minecraft's mutable block position.
	 */
	public static class class_2339 extends class_2338 {
		// set
		public class_2339 method_16363(long pos) {
			this.pos = pos;
			return this;
		}
	}
}
