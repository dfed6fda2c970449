// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file; values it lacks come from its defaults, which a save writes too after copyDefaults(true). */
public class FileConfiguration extends ConfigurationSection {
	private FileConfiguration defaults;
	private boolean copyDefaults;

	public FileConfiguration() {
		super(new LinkedHashMap<>());
	}

	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	@Override
	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public void load(URL url) throws IOException {
		try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(reader);
			map.clear();
			if (data instanceof Map) {
				map.putAll(withStringKeys((Map<?, ?>) data));
			}
		}
	}

	public void load(File file) throws IOException {
		load(file.toURI().toURL());
	}

	public void save(File file) throws IOException {
		Map<String, Object> data = map;
		if (copyDefaults && defaults != null) {
			// The merge is shallow: a top-level key in the file replaces that key's whole default
			// subtree, unlike Bukkit, which also fills in missing default keys inside nested
			// sections.
			data = new LinkedHashMap<>(defaults.map);
			data.putAll(map);
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(data));
	}

	/** YAML reads "0:" as a number; paths are strings. */
	private static Map<String, Object> withStringKeys(Map<?, ?> data) {
		Map<String, Object> result = new LinkedHashMap<>();
		data.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map ? withStringKeys((Map<?, ?>) value) : value));
		return result;
	}
}
