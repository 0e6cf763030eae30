// Stand-in for Fabric API: the world pass of each frame, after the entities.
package net.fabricmc.fabric.api.client.rendering.v1.world;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
	public static final Event<AfterEntities> AFTER_ENTITIES = new Event<>(listeners -> ctx -> listeners.forEach(l -> l.afterEntities(ctx)));

	public interface AfterEntities {
		void afterEntities(WorldRenderContext context);
	}
}
