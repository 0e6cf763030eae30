// Stand-in for the game's text renderer, which can't be had here: 6 px a character, 9 px a line.
package net.minecraft;

public class class_327 {
	public final int field_2000 = 9;

	public int method_1727(String text) {
		// Fixed 6 px a character; the game measures each glyph.
		return text.length() * 6;
	}
}
