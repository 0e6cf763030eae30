// Stand-in for the game's HUD drawing, which can't be had here: records each fill and text.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
	private final int width, height;
	public final List<String> drawn = new ArrayList<>();

	public class_332(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
		drawn.add(String.format("fill %d %d %d %d #%08X", x1, y1, x2, y2, color));
	}

	public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
		// Shadow ignored here; the game draws one.
		drawn.add(String.format("text %d %d #%08X %s", x, y, color, text));
	}
}
