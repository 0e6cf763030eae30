package dev.obsarix;

import dev.obsarix.command.LocatorCommand;
import dev.obsarix.config.ObsaRixConfig;
import dev.obsarix.render.HudEspRenderer;
import dev.obsarix.render.WorldEspRenderer;

import me.shedaniel.autoconfig.AutoConfig;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Client entrypoint. Registers the config, the world and HUD renderers, the config keybinding
 * and the client commands.
 */
public class ObsaRixClient implements ClientModInitializer {
	public static final String MOD_ID = "obsarix";
	private static class_304 openConfig;

	@Override
	public void onInitializeClient() {
		ObsaRixConfig.register();

		WorldRenderEvents.AFTER_ENTITIES.register(WorldEspRenderer::render);

		// HUD overlay.
		HudRenderCallback.EVENT.register(HudEspRenderer::render);

		// Open the config screen with Right Shift (configurable in Options > Controls).
		openConfig = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.obsarix.open", class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_RIGHT_SHIFT, class_304.class_11900.method_74698(class_2960.method_60655(MOD_ID, "main"))));
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			while (openConfig.method_1436()) {
				client.method_1507(AutoConfig.getConfigScreen(ObsaRixConfig.class, client.field_1755).get());
			}
		});

		LocatorCommand.register();
	}
}
