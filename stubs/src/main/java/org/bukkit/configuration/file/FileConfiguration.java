package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API's FileConfiguration, which no reachable registry serves: a YAML file
 * read with SnakeYAML, its values found by dotted path.
 */
public class FileConfiguration {
	final Map<String, Object> values;

	/**
	 * Bukkit's FileConfiguration is abstract and has no stream constructor; this one loads YAML
	 * when constructed.
	 */
	public FileConfiguration(InputStream in) {
		try (in) {
			values = new Yaml().load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Gets the value at a path such as "Database.IP" as text, a number included; null if unset.
	 */
	public String getString(String path) {
		Object value = values;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value == null ? null : value.toString();
	}
}
