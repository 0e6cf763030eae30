package dev.obsarix.locator;

public enum TrackingMode {
	SINGLE,
	ALL
}
