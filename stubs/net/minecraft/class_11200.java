// Stand-in for the game's tracked waypoint, which can't be had here: a player's position, or only
// the direction (world yaw) towards it.
package net.minecraft;

import com.mojang.datafixers.util.Either;

import java.util.UUID;
import java.util.function.Function;

public class class_11200 {
	private final Either<UUID, String> source;
	private final class_243 position;
	private final float worldYaw;
	private final class_11208.class_11209 icon;

	/** With a position, or with none (null) and only the direction worldYaw. */
	public class_11200(UUID source, class_243 position, float worldYaw, class_11208.class_11209 icon) {
		this.source = Either.left(source);
		this.position = position;
		this.worldYaw = worldYaw;
		this.icon = icon;
	}

	public Either<UUID, String> method_70763() {
		return source;
	}

	public class_11208.class_11209 method_70772() {
		return icon;
	}

	/** Yaw of the waypoint relative to the camera, in degrees from -180 to 180. */
	public double method_71153(class_310.World world, class_11297 camera, Function<class_1297, Float> tickProgress) {
		double yaw = worldYaw;
		if (position != null) {
			class_243 from = camera.method_71156();
			yaw = Math.toDegrees(Math.atan2(from.field_1352 - position.field_1352, position.field_1350 - from.field_1350));
		}
		double relative = (yaw - camera.method_71155()) % 360;
		return relative >= 180 ? relative - 360 : relative < -180 ? relative + 360 : relative;
	}

	/** Squared horizontal distance to the entity, NaN without a position. */
	public double method_70773(class_1297 entity) {
		if (position == null) {
			return Double.NaN;
		}
		double dx = position.field_1352 - entity.method_23317(), dz = position.field_1350 - entity.method_23321();
		return dx * dx + dz * dz;
	}

	/** What the camera gives a waypoint to place it. */
	public interface class_11297 {
		float method_71155();

		class_243 method_71156();
	}
}
