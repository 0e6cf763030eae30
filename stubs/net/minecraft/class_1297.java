// Stand-in for the game's entity, which can't be had here: position, size and facing. Yaw is in
// degrees, 0 facing +Z and 90 facing -X.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
	private final UUID uuid;
	private final class_2561 name;
	private final float width, height, eyeHeight;
	public class_243 pos = new class_243(0, 0, 0);
	public float yaw, pitch;
	public boolean alive = true;

	public class_1297(UUID uuid, String name, float width, float height, float eyeHeight) {
		this.uuid = uuid;
		this.name = class_2561.method_43470(name);
		this.width = width;
		this.height = height;
		this.eyeHeight = eyeHeight;
	}

	public UUID method_5667() {
		return uuid;
	}

	public boolean method_5805() {
		return alive;
	}

	public class_2561 method_5477() {
		return name;
	}

	public class_243 method_73189() {
		return pos;
	}

	public double method_23317() {
		return pos.field_1352;
	}

	public double method_23318() {
		return pos.field_1351;
	}

	public double method_23321() {
		return pos.field_1350;
	}

	public float method_17681() {
		return width;
	}

	public float method_17682() {
		return height;
	}

	public class_243 method_33571() {
		return new class_243(pos.field_1352, pos.field_1351 + eyeHeight, pos.field_1350);
	}

	/** Unit vector of where the entity looks. */
	public class_243 method_5828(float tickDelta) {
		// tickDelta is ignored in this stub, so the vector always follows the current yaw and
		// pitch, whereas the game's entity interpolates them between ticks with it.
		double p = Math.toRadians(pitch), y = Math.toRadians(yaw);
		return new class_243(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
	}

	public float method_36454() {
		return yaw;
	}

	public double method_5649(double x, double y, double z) {
		double dx = pos.field_1352 - x, dy = pos.field_1351 - y, dz = pos.field_1350 - z;
		return dx * dx + dy * dy + dz * dz;
	}
}
