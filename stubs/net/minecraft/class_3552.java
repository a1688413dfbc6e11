package net.minecraft;

/**
 * Stand-in for Minecraft's block light engine. The mod replaces its spreading and removal.
 */
public class class_3552 extends class_3558<class_3547.class_3548, class_3547> {
	private final class_2338.class_2339 field_16511 = new class_2338.class_2339(); // mutablePos

	public class_3552(class_2823 chunkProvider) {
		super(chunkProvider, new class_3547());
	}

	// the light a block gives
	protected int method_15474(long pos, class_2680 state) {
		return state.luminance;
	}

	public int getLightLevel(long pos) {
		return field_15793.method_15537(pos);
	}

	/**
	 * This method and the next are empty, so without the mod nothing spreads or clears.
	 * Minecraft's block light engine does both here.
	 */
	@Override
	public void method_51531(long blockPos, long packedLightAndDir, int sourceLevel) {
	}

	@Override
	public void method_51530(long blockPos, long packedLightAndDir) {
	}

	/**
	 * Queues the light changes of a changed block: the light it stored beyond what it gives is
	 * removed, and the light it gives is spread.
	 */
	public void checkBlock(long pos) {
		class_2680 state = method_50018(field_16511.method_16363(pos));
		int given = method_15474(pos, state), stored = field_15793.method_15537(pos);
		if (stored > given) {
			field_15793.method_15525(pos, 0);
			method_51565(pos, class_3558.class_8531.pack(stored, class_3558.class_8531.ALL, false));
		}
		if (given > 0) {
			method_51566(pos, class_3558.class_8531.method_51573(given, method_51563(state)));
		}
	}
}
