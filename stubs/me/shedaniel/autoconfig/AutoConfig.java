// Replacement for Cloth Config's AutoConfig (not served here): registers a config class and
// gives a plain stand-in for its config screen, which is a GUI library's.
package me.shedaniel.autoconfig;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.GsonConfigSerializer;
import net.minecraft.class_437;

public class AutoConfig {
	public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass,
			BiFunction<Config, Class<T>, GsonConfigSerializer<T>> serializerFactory) {
		// Registering again just reloads here; AutoConfig throws on a second register of one
		// class.
		return new ConfigHolder<>(serializerFactory.apply(configClass.getAnnotation(Config.class), configClass));
	}

	public static Supplier<class_437> getConfigScreen(Class<? extends ConfigData> configClass, class_437 parent) {
		return () -> new ConfigScreen(configClass.getAnnotation(Config.class).name(), parent);
	}

	/** Stand-in for the config screen: names the config and holds its parent. */
	public static class ConfigScreen extends class_437 {
		public final class_437 parent;

		ConfigScreen(String name, class_437 parent) {
			super("text.autoconfig." + name + ".title");
			this.parent = parent;
		}

		@Override
		public String toString() {
			return super.toString() + " (parent: " + parent + ")";
		}
	}
}
