package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API's JavaPlugin, as no Minecraft server runs here. As on a server, the
 * data folder is plugins/<name in plugin.yml>.
 */
public abstract class JavaPlugin {
	final String name = new FileConfiguration(getClass().getResourceAsStream("/plugin.yml")).getString("name");
	final File configFile = new File("plugins/" + name, "config.yml");

	public void onEnable() {
	}

	public void onDisable() {
	}

	public void saveDefaultConfig() {
		if (configFile.exists())
			return;
		configFile.getParentFile().mkdirs();
		try {
			Files.copy(getClass().getResourceAsStream("/config.yml"), configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig() {
		try {
			// Rereads the file on every call, unlike Bukkit, which loads it once and caches it.
			return new FileConfiguration(new FileInputStream(configFile));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Logger getLogger() {
		// A plain named logger; Bukkit's plugin logger prefixes messages with the plugin name.
		return Logger.getLogger(name);
	}
}
