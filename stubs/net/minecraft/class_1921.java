// Stand-in for the game's render layer, which can't be had here.
package net.minecraft;

public record class_1921(String name) {
}
