package dev.obsarix.locator;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_243;

/** One normalized waypoint entry, collected from the client's tracked waypoints. */
public final class LocatorTarget {
	public UUID uuid;
	public class_1657 entity;       // non-null if the player is loaded client-side
	public String name;
	public String label;       // color-grouped display label
	public int color;          // 0xFFRRGGBB, used for ESP/GUI rendering
	public double distanceSq = -1;
	public double yaw = Double.NaN;  // wrapped angle of waypoint relative to camera
	public class_243 position;      // world position (entity or approximated)
	public boolean bearingOnly;

	public boolean hasDistance() {
		return !Double.isNaN(distanceSq) && distanceSq >= 0 && !Double.isInfinite(distanceSq);
	}

	public double distance() {
		return hasDistance() ? Math.sqrt(distanceSq) : Double.POSITIVE_INFINITY;
	}
}
