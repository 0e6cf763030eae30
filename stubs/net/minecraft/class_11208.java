// Stand-in for the game's waypoint, which can't be had here: its icon and colour.
package net.minecraft;

import java.util.Optional;

public interface class_11208 {
	class class_11209 {
		public Optional<Integer> field_59791 = Optional.empty();
	}
}
