// Stand-in for the game with Fabric Loader, which can't be had here: loads the mod's entrypoints
// from fabric.mod.json as Fabric does, then plays the host's part, one action a line from
// standard input (README). The working directory is the game directory.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_11200;
import net.minecraft.class_11208;
import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_634;
import net.minecraft.class_7157;
import net.minecraft.class_9779;

/**
 * Reads the mod's fabric.mod.json from the classpath, builds its client and modmenu entrypoints,
 * and then turns each input line into changes to the shared client singleton or into fired
 * callbacks, echoing the line and whatever the action printed. A `me` line must come before
 * `player`, `far` or `bearing`, because those read the world or connection that only `me` creates.
 */
public class Main {
	private static final class_310 CLIENT = class_310.method_1551();
	private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
	private static JsonObject mod;

	public static void main(String[] args) throws Exception {
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null; ) {
			if (!line.isBlank()) {
				System.out.print("> " + line + "\n" + act(line));
			}
		}
	}

	/** Calls each `client` entrypoint, then hands the command dispatcher to the mods. */
	public static void start() throws Exception {
		mod = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (ClientModInitializer init : entrypoints("client", ClientModInitializer.class)) {
			init.onInitializeClient();
		}
		ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new class_7157());
	}

	private static <T> List<T> entrypoints(String key, Class<T> type) throws ReflectiveOperationException {
		List<T> found = new ArrayList<>();
		for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
			// Each entry must be a plain class name, built with its no-argument constructor;
			// Fabric Loader also accepts an object holding a value and an adapter, which
			// getAsString rejects here.
			found.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
		}
		return found;
	}

	/** Does one action and gives what it printed. */
	public static String act(String line) throws Exception {
		StringBuilder out = new StringBuilder();
		String[] w = line.trim().split(" +");
		if (line.startsWith("/")) {
			try {
				DISPATCHER.execute(line.substring(1), message -> out.append(message.getString()).append('\n'));
			} catch (CommandSyntaxException e) {
				out.append(e.getMessage()).append('\n');
			}
			return out.toString();
		}
		switch (w[0]) {
			case "me" -> {
				class_1657 me = player("Player", w, 1);
				me.yaw = Float.parseFloat(w[4]);
				CLIENT.field_1687 = new class_310.World();
				CLIENT.field_1687.method_18456().add(me);
				CLIENT.field_1724 = me;
				CLIENT.field_1773.method_19418().focused = me;
				CLIENT.connection = new class_634();
				CLIENT.connection.addPlayer(new GameProfile(me.method_5667(), "Player"));
			}
			case "player", "far" -> {
				class_1657 p = player(w[1], w, 2);
				Optional<Integer> color = w.length > 5 ? Optional.of(Integer.parseInt(w[5], 16)) : Optional.empty();
				track(w[1], p.pos, 0, color);
				if (w[0].equals("player")) {
					CLIENT.field_1687.method_18456().add(p);
				}
			}
			case "bearing" -> track(w[1], null, Float.parseFloat(w[2]), Optional.empty());
			case "tab" -> {
				String text = line.substring(line.indexOf("tab ") + 4).replaceFirst("^/", "");
				try {
					out.append(String.join(" ", DISPATCHER.getCompletionSuggestions(text, message -> { }).join().getList())).append('\n');
				} catch (CommandSyntaxException e) {
					out.append(e.getMessage()).append('\n');
				}
			}
			case "key" -> {
				class_304.press(Integer.parseInt(w[1]));
				ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
				out.append(CLIENT.field_1755).append('\n');
			}
			case "modmenu" -> {
				for (ModMenuApi api : entrypoints("modmenu", ModMenuApi.class)) {
					CLIENT.method_1507(api.getModConfigScreenFactory().create(CLIENT.field_1755));
				}
				out.append(CLIENT.field_1755).append('\n');
			}
			case "frame" -> {
				class_4597 buffers = new class_4597();
				WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(buffers, new class_4587()));
				buffers.layers.forEach((layer, vertices) -> out.append(layer.name()).append(": ").append(vertices).append('\n'));
				class_332 gfx = new class_332(CLIENT.window.width, CLIENT.window.height);
				HudRenderCallback.EVENT.invoker().onHudRender(gfx, new class_9779());
				gfx.drawn.forEach(d -> out.append(d).append('\n'));
			}
			default -> out.append("unknown action: ").append(line).append('\n');
		}
		return out.toString();
	}

	/** A player with a fixed UUID from the name, at words at to at + 2 of the line. */
	private static class_1657 player(String name, String[] w, int at) {
		class_1657 p = new class_1657(uuid(name), name);
		p.pos = new class_243(Double.parseDouble(w[at]), Double.parseDouble(w[at + 1]), Double.parseDouble(w[at + 2]));
		return p;
	}

	private static UUID uuid(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	/** Puts the player in the tab list and has the client track its waypoint. */
	private static void track(String name, class_243 pos, float worldYaw, Optional<Integer> color) {
		UUID id = uuid(name);
		CLIENT.connection.addPlayer(new GameProfile(id, name));
		class_11208.class_11209 icon = new class_11208.class_11209();
		icon.field_59791 = color;
		CLIENT.connection.method_70936().tracked.add(new class_11200(id, pos, worldYaw, icon));
	}
}
