/*
 * Drives the mod end to end through the host's Main, which takes scripted lines and returns what
 * was printed or drawn as text. The static block writes a saved config before Main.start, so the
 * loaded config begins with boxAlpha 90. The mod reads one shared config object, and reset copies
 * the saved values back into it before each test. The job tests check frames, command replies,
 * screens and the saved file. The rule tests call WaypointTracker's selection, distance bands,
 * compass words, position approximation and support check directly.
 */
package dev.obsarix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import dev.obsarix.config.ObsaRixConfig;
import dev.obsarix.locator.LocatorColors;
import dev.obsarix.locator.LocatorTarget;
import dev.obsarix.locator.TrackingMode;
import dev.obsarix.locator.WaypointTracker;

import java.awt.Color;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.client.main.Main;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod as the host loads it from fabric.mod.json, in target/ as the game directory. */
class ObsaRixTest {
	/**
	 * Only boxAlpha is set, so Gson leaves every other field at the default from the no-argument
	 * constructor. 90 is 0x5A, the alpha the filled boxes show in the world-pass test.
	 */
	private static final String SAVED = "{\"boxAlpha\": 90}";
	/**
	 * The path is relative, so it resolves in the working directory, the same config/<name>.json
	 * path the config is read from and saved to.
	 */
	private static final Path FILE = Path.of("config", "obsarix.json");
	private static final class_310 MC = class_310.method_1551();

	static {
		// Written before Main.start so that the config loaded at startup already holds boxAlpha
		// 90.
		try {
			Files.createDirectories(FILE.getParent());
			Files.writeString(FILE, SAVED);
			Main.start();
		} catch (Exception e) {
			// After this error the class cannot load, so every later test fails with
			// NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * This is the object the mod reads, so tests change settings by assigning its fields directly.
	 */
	private final ObsaRixConfig cfg = ObsaRixConfig.get();

	/** Back to the saved config, a new world with the player at (0, 64, 0) facing south, no server. */
	@BeforeEach
	void reset() throws Exception {
		// Each public field is copied from a fresh parse of SAVED into the existing instance. This
		// undoes settings changed by a test or a command without replacing the object the mod
		// holds.
		ObsaRixConfig saved = new Gson().fromJson(SAVED, ObsaRixConfig.class);
		for (Field f : ObsaRixConfig.class.getFields()) {
			f.set(cfg, f.get(saved));
		}
		// A test may install a server for the game-rule check, and clearing it keeps later tests
		// off that path.
		MC.server = null;
		act("me 0 64 0 0");
	}

	/**
	 * Each line goes to Main.act in order and the replies are joined, so one call can build a
	 * scene and then draw a frame.
	 */
	private static String act(String... lines) throws Exception {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(Main.act(line));
		}
		return out.toString();
	}

	private List<String> selected() {
		// collect runs before select with the current cfg, and labels come back in selection
		// order.
		WaypointTracker.INSTANCE.collect(cfg);
		return WaypointTracker.INSTANCE.select(cfg).stream().map(t -> t.label).collect(Collectors.toList());
	}

	// --- jobs --------------------------------------------------------------------------------

	@Test
	void startLoadsSavedConfigAndJoinsBothRenderPasses() throws Exception {
		assertEquals(90, cfg.boxAlpha);
		// Alex at z 10 is 10 blocks south of the player at the origin, so the label reads 10m and
		// South.
		String frame = act("player Alex 0 64 10", "frame");
		assertTrue(frame.contains("lines: ") && frame.contains("Alex  10m  South"), frame);
	}

	@Test
	void trackCommandFollowsOnePlayerAndSaves() throws Exception {
		act("player Alex 0 64 10", "player Steve 2 64 10");
		assertEquals("Now tracking Steve\n", act("/obsarix track Steve"));
		assertEquals(TrackingMode.SINGLE, cfg.mode);
		// The expected text is in Gson's pretty-printed form, which puts a space after the colon.
		assertTrue(Files.readString(FILE).contains("\"target\": \"Steve\""));
		String frame = act("frame");
		assertTrue(frame.contains("Steve  10m") && !frame.contains("Alex"), frame);
	}

	@Test
	void trackCompletesTabListNames() throws Exception {
		act("player Alex 0 64 10", "far Steve 0 64 500");
		// The trailing space splits off an empty last word, so the name provider's suggestions are
		// not filtered by a prefix.
		assertEquals("Player Alex Steve\n", act("tab /obsarix track "));
	}

	@Test
	void clearEmptiesTargetAndPrompts() throws Exception {
		act("player Alex 0 64 10", "/obsarix track Alex");
		assertEquals("Stopped following.\n", act("/obsarix clear"));
		assertEquals("", cfg.target);
		String frame = act("frame");
		assertTrue(frame.contains("No target - /obsarix track <player>") && !frame.contains("Alex"), frame);
	}

	@Test
	void allAndRangeTakeOnlyBooleans() throws Exception {
		assertEquals("All players: false\n", act("/obsarix all false"));
		assertEquals(TrackingMode.SINGLE, cfg.mode);
		act("/obsarix all true", "/obsarix range true");
		assertEquals(TrackingMode.ALL, cfg.mode);
		assertTrue(cfg.onlyInRange);
		String saved = Files.readString(FILE);
		// The bad word fails while parsing, before the command runs, so neither the mode nor the
		// saved file changes.
		assertTrue(act("/obsarix all maybe").startsWith("Invalid bool"));
		assertEquals(TrackingMode.ALL, cfg.mode);
		assertEquals(saved, Files.readString(FILE));
	}

	@Test
	void rightShiftAndModMenuOpenConfigScreenOverParent() throws Exception {
		// Clearing the current screen gives the first config screen a null parent, and the Mod
		// Menu screen then opens over it.
		MC.field_1755 = null;
		assertEquals("screen text.autoconfig.obsarix.title (parent: null)\n", act("key 344"));
		assertEquals("screen text.autoconfig.obsarix.title (parent: screen text.autoconfig.obsarix.title (parent: null))\n",
				act("modmenu"));
	}

	@Test
	void worldPassDrawsTracerBoxAndFillOrBearingTracer() throws Exception {
		String frame = act("far Alex 0 64 20 3366FF", "frame");
		// 26 line vertices match one tracer (2) plus a box's 12 edges (24), and 24 filled vertices
		// match six quads. #5A is boxAlpha 90 in hex.
		assertTrue(frame.contains("lines: 26 vertices, colours #FF3366FF\nfilled boxes: 24 vertices, colours #5A3366FF\n"), frame);
		class_4597 buffers = new class_4597();
		WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(buffers, new class_4587()));
		class_4588 lines = buffers.layers.values().iterator().next();
		// Vertices come in pairs. The normal of each pair's first point must equal the unit
		// direction from that point to the next.
		for (int i = 0; i < lines.points.size(); i += 2) {
			Vector3f along = lines.points.get(i + 1).sub(lines.points.get(i), new Vector3f()).normalize();
			assertEquals(1, along.dot(lines.normals.get(i)), 1e-4, "the lines type reads the normal as the direction");
		}
		frame = act("me 0 64 0 0", "bearing Kai 10", "frame");
		// A waypoint with only a bearing has no position to box, so only 2 line vertices and no
		// filled boxes are expected.
		assertTrue(frame.contains("lines: 2 vertices") && frame.contains("filled boxes: 0 vertices"), frame);
	}

	@Test
	void hudMarksTargetsAheadAndPointsAtOthers() throws Exception {
		String frame = act("player Alex 0 64 10", "frame");
		// The 423 to 432 span is a 9-pixel mark at full alpha for Alex straight ahead.
		assertTrue(frame.contains("fill 423 291 432 300 #FF"), frame);
		cfg.mode = TrackingMode.SINGLE;
		cfg.target = "Steve";
		frame = act("far Steve 0 64 -20", "frame");
		// Steve behind gets a 7-pixel mark (424 to 431). Its alpha E5 is 229, about 0.9 of 255.
		assertTrue(frame.contains("fill 424 437 431 444 #E5"), frame);
		assertTrue(act("me 0 64 0 0", "frame").contains("Locator needs"));
		frame = act("far Alex 0 64 20 FF0000", "far Steve 0 64 -20 FF0000", "frame");
		assertTrue(frame.contains("Shared colour: 2 players (Alex/Steve)"), frame);
	}

	@Test
	void hudMarksTargetWithTracersAndBoxesOff() throws Exception {
		cfg.tracer = false;
		cfg.box = false;
		// At yaw 90 the player faces minus x, so Alex 10 blocks along it is ahead and is marked
		// with tracers and boxes off.
		String frame = act("me 500 64 500 90", "player Alex 490 64 500", "frame");
		assertTrue(frame.contains("fill 423 291 432 300 #FF") && frame.contains("Alex  10m  West"), frame);
	}

	// --- rules -------------------------------------------------------------------------------

	@Test
	void selectionByYawNameRangeAndDistance() throws Exception {
		act("player Alex 0 64 10", "far Steve 100 64 10", "far Kai -30 64 -10");
		assertEquals(List.of("Alex"), selected());
		cfg.mode = TrackingMode.SINGLE;
		// The lowercase target still matches Kai, so names are compared without case.
		cfg.target = "kai";
		assertEquals(List.of("Kai"), selected());
		cfg.onlyInRange = true;
		assertEquals(List.of(), selected());
		cfg.onlyInRange = false;
		// Kai is sqrt(30² + 10²), about 31.6 blocks away, just past a maxDistance of 30.
		cfg.maxDistance = 30;
		assertEquals(List.of(), selected());
	}

	@Test
	void loadedPlayersStandInWithoutWaypoints() {
		// Zed goes in after the player already in the list and has no waypoint. Index 1 is
		// therefore Zed.
		MC.field_1687.method_18456().add(new class_1657(UUID.randomUUID(), "Zed"));
		MC.field_1687.method_18456().get(1).pos = new class_243(0, 64, 10);
		assertEquals(List.of("Zed"), selected());
	}

	@Test
	void sameColourLabelsGroupOnlyWhenHighlighted() throws Exception {
		act("far Steve 0 64 20 FF0000", "far Alex 1 64 20 FF0000", "far Kai 2 64 20 00FF00");
		// The grouped label is sorted (Alex/Steve) even though Steve came first. Ungrouped labels
		// keep the order they were added in.
		assertEquals(List.of("Alex/Steve", "Alex/Steve", "Kai"), selected());
		cfg.highlightSameColor = false;
		assertEquals(List.of("Steve", "Alex", "Kai"), selected());
	}

	@Test
	void distanceBands() {
		assertEquals(0, WaypointTracker.distanceBand(127.9));
		assertEquals(1, WaypointTracker.distanceBand(128));
		// 332 and infinity both fall in band 2, so infinity does not overflow the band index.
		assertEquals(2, WaypointTracker.distanceBand(332));
		assertEquals(2, WaypointTracker.distanceBand(Double.POSITIVE_INFINITY));
	}

	@Test
	void compassWordsFollowPlayerYaw() {
		// South spans under 22.5 degrees on each side of yaw 0, so 22.5 itself is already
		// South-West.
		assertEquals("South", WaypointTracker.compass(22.4));
		assertEquals("South-West", WaypointTracker.compass(22.5));
		assertEquals("North", WaypointTracker.compass(-180));
		assertEquals("East", WaypointTracker.compass(-90));
		assertEquals("", WaypointTracker.compass(Double.NaN));
	}

	@Test
	void positionApproximatedFromYawAndDistance() {
		// 100 here is a squared distance, as the waypoint's distance method returns, so it means
		// 10 blocks. Yaw 90 points to minus x, giving x -10. y is 1.62 above the player's 64.
		class_243 p = WaypointTracker.approximate(90, 100);
		assertEquals(-10, p.field_1352, 1e-9);
		assertEquals(65.62, p.field_1351, 1e-5);
		assertEquals(0, p.field_1350, 1e-9);
		assertNull(WaypointTracker.approximate(Double.NaN, 100));
		assertNull(WaypointTracker.approximate(90, -1));
	}

	@Test
	void locatorColourIsUuidHashAtBrightnessNineTenths() {
		UUID id = UUID.fromString("0f1e2d3c-4b5a-6978-8796-a5b4c3d2e1f0");
		int h = id.hashCode();
		int c = LocatorColors.locatorColor(id);
		// Hue and saturation get tolerances because HSBtoRGB rounds to 8-bit channels. Only
		// brightness is forced, to 0.9.
		float[] want = Color.RGBtoHSB(h >> 16 & 0xFF, h >> 8 & 0xFF, h & 0xFF, null);
		float[] got = Color.RGBtoHSB(LocatorColors.red(c), LocatorColors.green(c), LocatorColors.blue(c), null);
		assertEquals(0xFF, LocatorColors.alpha(c));
		assertEquals(want[0], got[0], 0.01);
		assertEquals(want[1], got[1], 0.02);
		assertEquals(0.9, got[2], 0.01);
	}

	@Test
	void supportReadsGameRuleOrLatchesUntilWorldChanges() throws Exception {
		WaypointTracker tracker = WaypointTracker.INSTANCE;
		act("far Alex 0 64 20");
		MC.server = new class_310.Server();
		MC.server.method_30002().method_64395().values.put(class_1928.field_59751, false);
		// With the rule false, the answer is false even though Alex's waypoint is tracked.
		assertFalse(tracker.refreshSupport());
		// Clearing tracked waypoints shows that the next true comes from the game rule alone.
		MC.method_1562().method_70936().tracked.clear();
		MC.server.method_30002().method_64395().values.put(class_1928.field_59751, true);
		assertTrue(tracker.refreshSupport());
		MC.server = null;
		// With no server, the last answer is kept.
		assertTrue(tracker.refreshSupport());
		act("me 0 64 0 0");
		// Resetting the world drops the kept answer.
		assertFalse(tracker.refreshSupport());
		act("far Alex 0 64 20");
		// A tracked waypoint alone then restores support.
		assertTrue(tracker.refreshSupport());
	}
}
