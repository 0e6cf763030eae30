// Stand-in for Fabric API: the HUD pass of each frame.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudRenderCallback {
	Event<HudRenderCallback> EVENT = new Event<>(listeners -> (gfx, tick) -> listeners.forEach(l -> l.onHudRender(gfx, tick)));

	void onHudRender(class_332 gfx, class_9779 tick);
}
