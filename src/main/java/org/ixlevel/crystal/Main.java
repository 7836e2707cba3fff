/*
 * Saves a default config if none exists, loads it and opens a database connection when enabled,
 * then closes that connection when disabled.
 */
package org.ixlevel.crystal;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.ixlevel.crystal.database.Database;

public class Main extends JavaPlugin {
	public static Main plugin;
	public FileConfiguration config;
	public Database database;

	@Override
	public void onEnable() {
		// Set first, because MSG.log reaches the logger through this static field.
		plugin = this;
		saveDefaultConfig();
		config = getConfig();
		database = new Database();
		database.openConnection();
	}

	@Override
	public void onDisable() {
		database.closeConnection();
	}
}
