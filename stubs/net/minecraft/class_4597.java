// Stand-in for the game's render buffers, which can't be had here: one vertex consumer a layer.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_4597 {
	public final Map<class_1921, class_4588> layers = new LinkedHashMap<>();

	public class_4588 method_73477(class_1921 layer) {
		return layers.computeIfAbsent(layer, l -> new class_4588());
	}
}
