// Stand-in for the game's client, which can't be had here: the parts of it that the mod reads,
// set by the host (net.minecraft.client.main.Main). Nested classes stand for the world, the game
// renderer and its camera, the options, the window and the integrated server.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Quaternionf;

public class class_310 {
	private static final class_310 INSTANCE = new class_310();

	public World field_1687;
	public class_1657 field_1724;
	public final GameRenderer field_1773 = new GameRenderer();
	public class_437 field_1755;
	public final class_327 field_1772 = new class_327();
	public final Options field_1690 = new Options();
	public class_634 connection;
	public Server server;
	public final Window window = new Window();

	public static class_310 method_1551() {
		return INSTANCE;
	}

	public class_634 method_1562() {
		return connection;
	}

	public boolean method_1496() {
		return server != null;
	}

	public Server method_1576() {
		return server;
	}

	public class_1297 method_1560() {
		return field_1773.camera.focused;
	}

	public void method_1507(class_437 screen) {
		// Only stores it; the game's client also removes the old screen and initialises this one.
		field_1755 = screen;
	}

	public Window method_22683() {
		return window;
	}

	public static class World {
		private final List<class_1657> players = new ArrayList<>();

		public List<class_1657> method_18456() {
			return players;
		}
	}

	public static class GameRenderer {
		private final Camera camera = new Camera();

		public Camera method_19418() {
			return camera;
		}
	}

	/** Sees from the eyes of the entity it follows. */
	public static class Camera implements class_11200.class_11297 {
		public class_1297 focused;

		@Override
		public float method_71155() {
			return focused.yaw;
		}

		@Override
		public class_243 method_71156() {
			return focused.method_33571();
		}

		public Quaternionf method_23767() {
			return new Quaternionf().rotationYXZ((float) (Math.PI - Math.toRadians(focused.yaw)), (float) -Math.toRadians(focused.pitch), 0);
		}
	}

	public static class Options {
		private final FovOption fov = new FovOption();

		public FovOption method_41808() {
			return fov;
		}
	}

	public static class FovOption {
		public Integer degrees = 70;

		public Integer method_41753() {
			return degrees;
		}
	}

	public static class Window {
		public int width = 854, height = 480;
		public float lineWidth = 1.0f;

		public int method_4489() {
			return width;
		}

		public int method_4506() {
			return height;
		}

		public float method_75291() {
			return lineWidth;
		}
	}

	public static class Server {
		private final Overworld overworld = new Overworld();

		public Overworld method_30002() {
			return overworld;
		}
	}

	public static class Overworld {
		private final class_1928 rules = new class_1928();

		public class_1928 method_64395() {
			return rules;
		}
	}
}
