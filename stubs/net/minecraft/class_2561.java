// Stand-in for the game's text, which can't be had here.
package net.minecraft;

public interface class_2561 {
	String getString();

	static class_2561 method_43470(String literal) {
		return () -> literal;
	}
}
