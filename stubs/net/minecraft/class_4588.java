// Stand-in for the game's vertex consumer, which can't be had here: counts the vertices and keeps
// the colours (0xAARRGGBB) they use.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

import org.joml.Matrix4f;

public class class_4588 {
	public int vertices;
	public final Set<Integer> colors = new LinkedHashSet<>();

	public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
		vertices++;
		return this;
	}

	public class_4588 method_1336(int r, int g, int b, int a) {
		colors.add(a << 24 | r << 16 | g << 8 | b);
		return this;
	}

	public class_4588 method_22914(float nx, float ny, float nz) {
		return this;
	}

	public class_4588 method_75298(float width) {
		return this;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(vertices + " vertices, colours");
		colors.forEach(c -> text.append(String.format(" #%08X", c)));
		return text.toString();
	}
}
