// Stand-in for the game's input types, which can't be had here.
package net.minecraft;

public final class class_3675 {
	public enum class_307 {
		field_1668
	}
}
