// Stand-in for the game's key binding, which can't be had here: counts the presses of its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
	/** The bindings that the game presses, added by Fabric's KeyBindingHelper. */
	public static final List<class_304> REGISTERED = new ArrayList<>();
	private final int code;
	private int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		// Only the code is kept, unlike the game's binding.
		this.code = code;
	}

	/** The host presses a key: every binding of that code counts one press more. */
	public static void press(int code) {
		REGISTERED.stream().filter(k -> k.code == code).forEach(k -> k.timesPressed++);
	}

	public boolean method_1436() {
		if (timesPressed == 0) {
			return false;
		}
		timesPressed--;
		return true;
	}

	public record class_11900(class_2960 id) {
		public static class_11900 method_74698(class_2960 id) {
			return new class_11900(id);
		}
	}
}
