// Stand-in for the game's rules, which can't be had here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1928 {
	public static final String field_59751 = "locatorBar";
	public final Map<String, Boolean> values = new HashMap<>(Map.of(field_59751, true));

	public boolean method_76185(String rule) {
		return values.get(rule);
	}
}
