// Stand-in for the game's player entity, which can't be had here.
package net.minecraft;

import java.util.UUID;

public class class_1657 extends class_1297 {
	public class_1657(UUID uuid, String name) {
		super(uuid, name, 0.6f, 1.8f, 1.62f);
	}
}
