// Stand-in for the game's render layers, which can't be had here.
package net.minecraft;

public final class class_12249 {
	public static class_1921 method_76015() {
		return new class_1921("lines");
	}

	public static class_1921 method_76019() {
		return new class_1921("filled boxes");
	}
}
