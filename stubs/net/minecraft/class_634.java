// Stand-in for the game's connection to a server, which can't be had here: the tab list and the
// waypoints that the server has the client track.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class class_634 {
	private final Map<UUID, class_640> tabList = new LinkedHashMap<>();
	private final Waypoints waypoints = new Waypoints();

	public void addPlayer(GameProfile profile) {
		tabList.put(profile.id(), new class_640(profile));
	}

	public Collection<class_640> method_2880() {
		return tabList.values();
	}

	public class_640 method_2871(UUID id) {
		return tabList.get(id);
	}

	public Waypoints method_70936() {
		return waypoints;
	}

	public static class Waypoints {
		public final List<class_11200> tracked = new ArrayList<>();

		public boolean method_70952() {
			return !tracked.isEmpty();
		}

		public void method_70954(class_1297 receiver, Consumer<class_11200> visitor) {
			tracked.forEach(visitor);
		}
	}
}
