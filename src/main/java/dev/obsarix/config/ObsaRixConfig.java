package dev.obsarix.config;

import dev.obsarix.locator.TrackingMode;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.ConfigHolder;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;

@Config(name = "obsarix")
public class ObsaRixConfig implements ConfigData {
	@ConfigEntry.Category("targeting")
	@ConfigEntry.Gui.EnumHandler(option = ConfigEntry.Gui.EnumHandler.EnumDisplayOption.DROPDOWN)
	@ConfigEntry.Gui.Tooltip
	public TrackingMode mode = TrackingMode.ALL;

	@ConfigEntry.Category("targeting")
	@ConfigEntry.Gui.Tooltip
	public String target = "";

	@ConfigEntry.Category("targeting")
	@ConfigEntry.Gui.Tooltip
	public boolean onlyInRange = false;

	/** Hide targets farther than this distance (0 = no max distance). */
	@ConfigEntry.Category("targeting")
	@ConfigEntry.BoundedDiscrete(min = 0, max = 4096)
	@ConfigEntry.Gui.Tooltip
	public int maxDistance = 0;

	@ConfigEntry.Category("render")
	@ConfigEntry.Gui.Tooltip
	public boolean tracer = true;

	@ConfigEntry.Category("render")
	@ConfigEntry.Gui.Tooltip
	public boolean box = true;

	/** Opacity (alpha) of the ESP box highlight, 5 - 255 (fully opaque). */
	@ConfigEntry.Category("render")
	@ConfigEntry.BoundedDiscrete(min = 5, max = 255)
	@ConfigEntry.Gui.Tooltip
	public int boxAlpha = 60;

	@ConfigEntry.Category("render")
	@ConfigEntry.Gui.Tooltip
	public boolean marker = true;

	@ConfigEntry.Category("render")
	@ConfigEntry.Gui.Tooltip
	public boolean nameTag = true;

	@ConfigEntry.Category("render")
	@ConfigEntry.Gui.Tooltip
	public boolean useActualColor = true;

	@ConfigEntry.Category("info")
	@ConfigEntry.Gui.Tooltip
	public boolean distanceApproximation = true;

	@ConfigEntry.Category("info")
	@ConfigEntry.Gui.Tooltip
	public boolean highlightSameColor = true;

	@ConfigEntry.Category("notifications")
	@ConfigEntry.Gui.Tooltip
	public boolean warnCollisions = true;

	@ConfigEntry.Category("notifications")
	@ConfigEntry.Gui.Tooltip
	public boolean ignoreUnsupported = false;

	private static final class Holder {
		static ConfigHolder<ObsaRixConfig> instance;
	}

	public static void register() {
		Holder.instance = AutoConfig.register(ObsaRixConfig.class, GsonConfigSerializer::new);
	}

	/** The registered config, or a fresh default instance if not registered yet. */
	public static ObsaRixConfig get() {
		return Holder.instance != null ? Holder.instance.getConfig() : new ObsaRixConfig();
	}

	/** Persists the current config (called after in-game changes such as the commands), if registered. */
	public static void save() {
		if (Holder.instance != null) {
			Holder.instance.save();
		}
	}
}
