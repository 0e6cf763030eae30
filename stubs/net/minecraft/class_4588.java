// Stand-in for the game's vertex consumer, which can't be had here: keeps each vertex's position and
// normal, and the colours (0xAARRGGBB) they use.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4588 {
	public final Set<Integer> colors = new LinkedHashSet<>();
	public final List<Vector3f> points = new ArrayList<>(), normals = new ArrayList<>();

	public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
		// Kept untransformed; the game's consumer applies the pose matrix first.
		points.add(new Vector3f(x, y, z));
		return this;
	}

	public class_4588 method_1336(int r, int g, int b, int a) {
		colors.add(a << 24 | r << 16 | g << 8 | b);
		return this;
	}

	public class_4588 method_22914(float nx, float ny, float nz) {
		normals.add(new Vector3f(nx, ny, nz));
		return this;
	}

	public class_4588 method_75298(float width) {
		return this;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(points.size() + " vertices, colours");
		colors.forEach(c -> text.append(String.format(" #%08X", c)));
		return text.toString();
	}
}
