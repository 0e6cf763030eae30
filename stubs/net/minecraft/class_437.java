// Stand-in for the game's screen, which can't be had here.
package net.minecraft;

public class class_437 {
	private final String title;

	public class_437(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "screen " + title;
	}
}
