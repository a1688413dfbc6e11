/*
 * Runs the launcher end to end and compares everything it prints with the expected maps. Each test
 * gives text layouts to `run`, and the game prints a light map and a distance map for each layout.
 * Several layouts edit one world in turn, so the later maps show how light is updated after the
 * edit. In the maps, each character is a hex level and '#' is a solid block.
 */
package cn.dalvarix.brighterf;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.Launcher;

import org.junit.jupiter.api.Test;

// Each test starts the launcher, which applies the mod's mixin config to the stand-in game.
class BrighterFTest {
	/**
	 * The launcher prints this once for each call, before any map. So each expected string starts
	 * with it once, however many layouts follow.
	 */
	private static final String STARTED = "brighterf: called client entrypoint cn.dalvarix.brighterf.client.BrighterFClient\n";

	/**
	 * Each layout gets its own temporary file, because the launcher passes file paths on to the
	 * game. Stdout is swapped so the maps can be captured, and the finally block restores it even
	 * when launching throws.
	 */
	private static String run(String... layouts) throws Exception {
		String[] files = new String[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			Path file = Files.createTempFile("layout", ".txt");
			Files.writeString(file, layouts[i]);
			files[i] = file.toString();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			Launcher.main(files);
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	@Test
	void lightLosesALevelEveryOtherStepInAStraightLine() throws Exception {
		// Light drops by one every second step. At distance 10 the level is 14 minus 5, which
		// gives 9.
		assertEquals(STARTED + "light:\n#eddccbbaa99#\ndistance:\n#0123456789a#\n", run("#e..........#"));
	}

	@Test
	void removedLightClearsAndTheRemainingLightFlowsBack() throws Exception {
		String edited = "#..........9#";
		String after = "light:\n#44556677889#\ndistance:\n#a9876543210#\n";
		assertEquals(STARTED + "light:\n#eddccbbaa99#\ndistance:\n#01234543210#\n" + after, run("#e.........9#", edited));
		// Running the edited layout alone must give the same maps. So clearing the removed light
		// and refilling it from the 9 matches lighting the world fresh.
		assertEquals(STARTED + after, run(edited));
	}

	@Test
	void wallsStopLightAndACornerStartsANewStraightLine() throws Exception {
		String layout = """
				#########
				#e....#.#
				#####.###
				#####.###
				#########
				""";
		// The closed pocket on the right gets no light and the highest distance, f.
		assertEquals(STARTED + """
				light:
				#########
				#eddcc#0#
				#####b###
				#####b###
				#########
				distance:
				#########
				#01234#f#
				#####5###
				#####6###
				#########
				""", run(layout));
	}

	@Test
	void distancesSettleAndRiseWhenALightGoes() throws Exception {
		assertEquals(STARTED + "light:\n#eddde#\ndistance:\n#01210#\nlight:\n#eddcc#\ndistance:\n#01234#\n",
				run("#e...e#", "#e....#"));
	}

	@Test
	void aPlacedSolidBlockCutsTheDistancesBehindIt() throws Exception {
		assertEquals(STARTED + "light:\n#eddcc#\ndistance:\n#01234#\nlight:\n#ed#00#\ndistance:\n#01#ff#\n",
				run("#e....#", "#e.#..#"));
	}
}
