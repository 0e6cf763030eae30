package dev.obsarix.command;

import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import dev.obsarix.Compat;
import dev.obsarix.config.ObsaRixConfig;
import dev.obsarix.locator.TrackingMode;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;

/** Client-side commands: {@code /obsarix} with subcommands. */
public final class LocatorCommand {
	private LocatorCommand() {}

	public static void register() {
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			dispatcher.register(ClientCommandManager.literal("obsarix")
				.then(ClientCommandManager.literal("track")
					.then(ClientCommandManager.argument("player", StringArgumentType.word())
						.suggests(LocatorCommand::suggestPlayers)
						.executes(ctx -> {
							String name = StringArgumentType.getString(ctx, "player");
							ObsaRixConfig cfg = ObsaRixConfig.get();
							cfg.mode = TrackingMode.SINGLE;
							cfg.target = name;
							ObsaRixConfig.save();
							ctx.getSource().sendFeedback(class_2561.method_43470("Now tracking " + name));
							return 1;
						})))
				.then(ClientCommandManager.literal("clear")
					.executes(ctx -> {
						ObsaRixConfig cfg = ObsaRixConfig.get();
						cfg.target = "";
						ObsaRixConfig.save();
						ctx.getSource().sendFeedback(class_2561.method_43470("Stopped following."));
						return 1;
					}))
				.then(ClientCommandManager.literal("all")
					.then(ClientCommandManager.argument("state", BoolArgumentType.bool())
						.executes(ctx -> {
							boolean on = BoolArgumentType.getBool(ctx, "state");
							ObsaRixConfig cfg = ObsaRixConfig.get();
							cfg.mode = on ? TrackingMode.ALL : TrackingMode.SINGLE;
							ObsaRixConfig.save();
							ctx.getSource().sendFeedback(class_2561.method_43470("All players: " + on));
							return 1;
						})))
				.then(ClientCommandManager.literal("range")
					.then(ClientCommandManager.argument("state", BoolArgumentType.bool())
						.executes(ctx -> {
							boolean on = BoolArgumentType.getBool(ctx, "state");
							ObsaRixConfig cfg = ObsaRixConfig.get();
							cfg.onlyInRange = on;
							ObsaRixConfig.save();
							ctx.getSource().sendFeedback(class_2561.method_43470("Only in range: " + on));
							return 1;
						})))
			);
		});
	}

	/** Suggest names of players currently in the tab list. */
	private static CompletableFuture<Suggestions> suggestPlayers(CommandContext<FabricClientCommandSource> ctx, SuggestionsBuilder builder) {
		class_310 mc = class_310.method_1551();
		if (mc.method_1562() != null) {
			for (class_640 info : mc.method_1562().method_2880()) {
				String n = Compat.profileName(info.method_2966());
				if (n != null && !n.isEmpty()) builder.suggest(n);
			}
		}
		return builder.buildFuture();
	}
}
