// Stand-in for the game's command registry access, which can't be had here (only passed on).
package net.minecraft;

public class class_7157 {
}
