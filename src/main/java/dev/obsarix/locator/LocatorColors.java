package dev.obsarix.locator;

import java.awt.Color;
import java.util.UUID;

/** Colour helpers for {@code 0xAARRGGBB} ints. */
public final class LocatorColors {
	private LocatorColors() {}

	/** The locator bar's colour for a waypoint without an icon colour: the UUID's hash as RGB at 0.9 brightness. */
	public static int locatorColor(UUID uuid) {
		// Only the low 24 bits of the hash become RGB; its top byte is ignored, and the result is
		// always opaque.
		int rgb = uuid.hashCode();
		float[] hsb = Color.RGBtoHSB(red(rgb), green(rgb), blue(rgb), null);
		return 0xFF000000 | Color.HSBtoRGB(hsb[0], hsb[1], 0.9f);
	}

	public static int alpha(int color) {
		// Unsigned shift, so a colour with the top bit set gives 255 rather than -1.
		return color >>> 24;
	}

	public static int red(int color) {
		return (color >> 16) & 0xFF;
	}

	public static int green(int color) {
		return (color >> 8) & 0xFF;
	}

	public static int blue(int color) {
		return color & 0xFF;
	}

	public static int withAlpha(int color, int alpha) {
		return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
	}

	public static int scaleAlpha(int color, float factor) {
		return withAlpha(color, (int) (alpha(color) * factor));
	}
}
