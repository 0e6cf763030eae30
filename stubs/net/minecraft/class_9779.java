// Stand-in for the game's frame timing, which can't be had here (only passed on).
package net.minecraft;

public class class_9779 {
}
