package dev.obsarix.locator;

import com.mojang.datafixers.util.Either;

import dev.obsarix.Compat;
import dev.obsarix.config.ObsaRixConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_11200;
import net.minecraft.class_11208;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

import org.joml.Matrix4f;

/**
 * Collects the client's tracked waypoints each frame into targets keyed by UUID, falling back
 * to the loaded players, and selects which targets to render. Distances are bracketed into
 * near/medium/far bands and players sharing a color get a grouped label.
 */
public final class WaypointTracker {
	public static final WaypointTracker INSTANCE = new WaypointTracker();

	public static final double NEAR_DISTANCE = 128.0;
	public static final double FAR_DISTANCE = 332.0;
	/** Length of the bearing ray in blocks (see {@link #bearingEndPoint}). */
	public static final double BEARING_RAY_LEN = 256.0;
	public static final double VISIBLE_DEGREE_RANGE = 60.0;

	private final List<LocatorTarget> targets = new ArrayList<>();
	private final List<LocatorTarget> selection = new ArrayList<>();
	private final Map<UUID, Integer> colorScratch = new HashMap<>();
	private final Map<Integer, List<String>> labelScratch = new HashMap<>();
	private final List<String> nameScratch = new ArrayList<>();

	public final Matrix4f viewProj = new Matrix4f();
	public boolean hasMatrices = false;
	public double originX, originY, originZ;
	private long frameId = 0;

	private boolean waypointLatch = false;
	private Object lastLevel = null;

	private WaypointTracker() {}

	private static class_310 mc() {
		return class_310.method_1551();
	}

	public long frameId() {
		return frameId;
	}

	public List<LocatorTarget> all() {
		return targets;
	}

	/**
	 * Whether the locator bar is available. In singleplayer the gamerule is read directly;
	 * otherwise the result latches once the client waypoint tracker reports support. The latch
	 * resets when the level changes.
	 */
	public boolean refreshSupport() {
		class_310 mc = mc();
		if (mc.field_1687 != lastLevel) {
			lastLevel = mc.field_1687;
			waypointLatch = false;
		}
		if (mc.field_1724 == null || mc.field_1687 == null) {
			return false;
		}
		if (mc.method_1496() && mc.method_1576() != null) {
			try {
				boolean on = mc.method_1576().method_30002().method_64395().method_76185(class_1928.field_59751);
				if (on) waypointLatch = true;
				return on;
			} catch (Throwable ignored) {
				// fall through to client-tracker check
			}
		}
		// Multiplayer: latch once the client waypoint tracker reports support.
		class_634 conn = mc.method_1562();
		if (conn != null && conn.method_70936().method_70952()) {
			waypointLatch = true;
		}
		return waypointLatch;
	}

	/** Reconcile into a stable target snapshot for this frame. */
	public void collect(ObsaRixConfig cfg) {
		frameId++;
		targets.clear();

		class_310 mc = mc();
		if (mc.field_1724 == null || mc.field_1687 == null || mc.field_1773 == null) return;

		class_634 conn = mc.method_1562();
		if (conn == null) return;

		class_1297 cameraEntity = mc.method_1560() != null ? mc.method_1560() : mc.field_1724;
		class_11200.class_11297 camera = mc.field_1773.method_19418();
		// Per-UUID colors taken from the waypoint icons, when enabled.
		final Map<UUID, Integer> actual = cfg.useActualColor ? waypointColorMap() : null;

		conn.method_70936().method_70954(cameraEntity, waypoint -> {
			Either<UUID, String> id = waypoint.method_70763();
			if (id == null || id.left().isEmpty()) return;
			UUID uuid = id.left().get();
			if (uuid.equals(cameraEntity.method_5667())) return;

			class_640 info = conn.method_2871(uuid);
			if (info == null) return;

			class_1657 entity = findPlayer(uuid);
			if (entity != null && !entity.method_5805()) return;

			String name = entity != null ? entity.method_5477().getString() : Compat.profileName(info.method_2966());
			if (name == null || name.isEmpty()) return;

			double yaw = waypoint.method_71153(mc.field_1687, camera, a -> 1.0f);

			Integer c = actual != null ? actual.get(uuid) : null;
			int color = c != null ? c : LocatorColors.locatorColor(uuid);

			LocatorTarget t = new LocatorTarget();
			t.uuid = uuid;
			t.entity = entity;
			t.name = name;
			t.color = color;
			t.yaw = yaw;

			if (entity != null) {
				t.position = entity.method_73189();
				// Real 3D distance (including vertical).
				t.distanceSq = mc.field_1724.method_5649(entity.method_23317(), entity.method_23318(), entity.method_23321());
			} else {
				double flatDistSq = waypoint.method_70773(cameraEntity);
				if (!Double.isNaN(flatDistSq)) {
					t.distanceSq = flatDistSq;
				}
				t.position = approximate(yaw, t.distanceSq);
			}

			// A target without a position but with a known yaw is still kept, by direction only.
			t.bearingOnly = t.position == null && !Double.isNaN(yaw);
			targets.add(t);
		});

		if (targets.isEmpty()) {
			collectLoadedPlayers(mc, cameraEntity, camera, actual);
		}

		assignLabels(targets, cfg.highlightSameColor);
	}

	/** Fallback when no waypoints were collected: uses the players loaded in the level. */
	private void collectLoadedPlayers(class_310 mc, class_1297 cameraEntity, class_11200.class_11297 camera, Map<UUID, Integer> actual) {
		if (mc.field_1687 == null || mc.field_1724 == null) return;
		class_243 camPos = camera.method_71156();
		double camYaw = camera.method_71155();
		for (class_1657 p : mc.field_1687.method_18456()) {
			UUID uuid = p.method_5667();
			if (p == cameraEntity || uuid.equals(cameraEntity.method_5667())) continue;
			if (!p.method_5805()) continue;
			class_243 pos = p.method_73189();
			double dx = pos.field_1352 - camPos.field_1352;
			double dz = pos.field_1350 - camPos.field_1350;
			double worldYaw = Math.toDegrees(Math.atan2(-dx, dz));
			Integer c = actual != null ? actual.get(uuid) : null;
			int color = c != null ? c : LocatorColors.locatorColor(uuid);

			LocatorTarget t = new LocatorTarget();
			t.uuid = uuid;
			t.entity = p;
			t.name = p.method_5477().getString();
			t.color = color;
			t.yaw = wrap180(worldYaw - camYaw);
			t.position = pos;
			// Real 3D distance (including vertical).
			t.distanceSq = mc.field_1724.method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
			targets.add(t);
		}
	}

	private static double wrap180(double deg) {
		return ((deg % 360.0 + 540.0) % 360.0) - 180.0;
	}

	/** Collect per-UUID colors from the waypoint icons when available. */
	private Map<UUID, Integer> waypointColorMap() {
		colorScratch.clear();
		class_310 mc = mc();
		class_634 conn = mc.method_1562();
		if (conn == null || mc.field_1724 == null) return colorScratch;
		conn.method_70936().method_70954(mc.field_1724, wp -> {
			Either<UUID, String> id = wp.method_70763();
			class_11208.class_11209 icon = wp.method_70772();
			Integer c = icon != null ? icon.field_59791.orElse(null) : null;
			if (id != null && id.left().isPresent() && c != null) {
				colorScratch.put(id.left().get(), 0xFF000000 | (c & 0x00FFFFFF));
			}
		});
		return colorScratch;
	}

	/** With grouping on, players sharing the exact same color are merged into one display label. */
	private void assignLabels(List<LocatorTarget> list, boolean group) {
		for (List<String> names : labelScratch.values()) names.clear();
		for (LocatorTarget t : list) {
			labelScratch.computeIfAbsent(t.color, k -> new ArrayList<>()).add(t.name);
		}
		for (LocatorTarget t : list) {
			List<String> names = labelScratch.get(t.color);
			t.label = group && names != null && names.size() > 1 ? joinedNames(names) : t.name;
		}
	}

	private String joinedNames(List<String> names) {
		nameScratch.clear();
		nameScratch.addAll(names);
		nameScratch.sort(String::compareTo);
		return String.join("/", nameScratch);
	}

	/** Selection for rendering. */
	public List<LocatorTarget> select(ObsaRixConfig cfg) {
		selection.clear();
		if (cfg.mode == TrackingMode.ALL) {
			for (LocatorTarget t : targets) {
				// Only targets inside the visible yaw window and within range.
				if (isVisibleYaw(t.yaw) && inRangeAndWithin(cfg, t)) selection.add(t);
			}
			return selection;
		}
		UUID want = selectedUuid(cfg);
		if (want == null) return selection;
		for (LocatorTarget t : targets) {
			if (!want.equals(t.uuid)) {
				continue;
			}
			if (inRangeAndWithin(cfg, t)) {
				selection.add(t);
			}
			break;
		}
		return selection;
	}

	private static boolean inRangeAndWithin(ObsaRixConfig cfg, LocatorTarget t) {
		if (cfg.onlyInRange && t.entity == null) return false;
		double max = cfg.maxDistance;
		return !(max > 0 && t.hasDistance() && t.distance() > max);
	}

	/**
	 * Whether the camera-relative yaw lies within the visible window of
	 * {@code VISIBLE_DEGREE_RANGE} degrees to either side. An unknown yaw is not visible.
	 */
	public static boolean isVisibleYaw(double yaw) {
		if (Double.isNaN(yaw)) {
			return false;
		}
		return yaw > -VISIBLE_DEGREE_RANGE && yaw <= VISIBLE_DEGREE_RANGE;
	}

	public UUID selectedUuid(ObsaRixConfig cfg) {
		String name = cfg.target;
		if (name == null || name.isEmpty()) return null;
		class_634 conn = mc().method_1562();
		if (conn == null) return null;
		for (class_640 info : conn.method_2880()) {
			String n = Compat.profileName(info.method_2966());
			if (name.equalsIgnoreCase(n)) return Compat.profileId(info.method_2966());
		}
		return null;
	}

	private static class_1657 findPlayer(UUID uuid) {
		class_310 mc = mc();
		if (mc.field_1687 == null) return null;
		for (class_1657 p : mc.field_1687.method_18456()) {
			if (uuid.equals(p.method_5667())) return p;
		}
		return null;
	}

	/**
	 * Approximate a position from a yaw angle (degrees relative to camera) and squared distance.
	 * The height is kept at the camera's Y; returns null if yaw or distance is unknown.
	 */
	public static class_243 approximate(double yawAngle, double distanceSq) {
		if (Double.isNaN(yawAngle) || distanceSq < 0 || Double.isInfinite(distanceSq) || Double.isNaN(distanceSq)) return null;
		class_11200.class_11297 cam = mc().field_1773.method_19418();
		class_243 p = cam.method_71156();
		double a = Math.toRadians(cam.method_71155() + yawAngle);
		double h = Math.sqrt(distanceSq);
		return new class_243(p.field_1352 - Math.sin(a) * h, p.field_1351, p.field_1350 + Math.cos(a) * h);
	}

	/**
	 * End point of a horizontal ray of {@link #BEARING_RAY_LEN} blocks from the player's eye
	 * along the given camera-relative yaw, or null if the yaw is unknown.
	 */
	public static class_243 bearingEndPoint(double yawAngle) {
		if (Double.isNaN(yawAngle)) return null;
		class_310 mc = mc();
		class_243 eye = mc.field_1724.method_33571();
		double worldYaw = mc.field_1773.method_19418().method_71155() + yawAngle;
		double a = Math.toRadians(worldYaw);
		return new class_243(eye.field_1352 - Math.sin(a) * BEARING_RAY_LEN, eye.field_1351, eye.field_1350 + Math.cos(a) * BEARING_RAY_LEN);
	}

	/** Distance bands: 0 near, 1 medium, 2 far. */
	public static int distanceBand(double distance) {
		if (Double.isInfinite(distance)) return 2;
		if (distance < NEAR_DISTANCE) return 0;
		if (distance < FAR_DISTANCE) return 1;
		return 2;
	}

	/** Human compass word from the camera-relative yaw angle. */
	public static String compass(double cameraRelativeYaw) {
		if (Double.isNaN(cameraRelativeYaw)) return "";
		class_310 mc = mc();
		double worldYaw = ((mc.field_1773.method_19418().method_71155() + cameraRelativeYaw) % 360 + 360) % 360;
		String[] dirs = {"South", "South-West", "West", "North-West", "North", "North-East", "East", "South-East"};
		return dirs[(int) Math.floor((worldYaw + 22.5) / 45.0) % 8];
	}

}
