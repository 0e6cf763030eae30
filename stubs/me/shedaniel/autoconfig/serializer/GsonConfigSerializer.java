// Replacement for Cloth Config's AutoConfig (not served here): the config as JSON in
// config/<name>.json under the game directory, through Gson.
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;

public class GsonConfigSerializer<T extends ConfigData> {
	private final Gson gson = new GsonBuilder().setPrettyPrinting().create();
	private final Class<T> configClass;
	private final Path path;

	public GsonConfigSerializer(Config definition, Class<T> configClass) {
		this.configClass = configClass;
		// Relative to the working directory; AutoConfig uses the loader's config folder.
		this.path = Path.of("config", definition.name() + ".json");
	}

	public void serialize(T config) {
		try {
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(path)) {
				gson.toJson(config, writer);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The saved config, or the defaults when there is none. */
	public T deserialize() {
		if (!Files.exists(path)) {
			try {
				return configClass.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
		try (Reader reader = Files.newBufferedReader(path)) {
			return gson.fromJson(reader, configClass);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
