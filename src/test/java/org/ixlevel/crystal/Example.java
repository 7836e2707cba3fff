/*
 * Runs the plugin from the command line with no server: it enables it, loads the player's saved
 * stats, adds the amount to one stat, saves it, prints the old and new values, then disables.
 */
package org.ixlevel.crystal;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.ixlevel.crystal.utils.PlayerManager;

/**
 * Does the server's part and the game's. Arguments: a player's UUID, a stat name, an amount to add.
 */
public class Example {
	public static void main(String[] args) {
		UUID id = UUID.fromString(args[0]);
		OfflinePlayer player = () -> id;
		PlayerManager stats = new PlayerManager();
		Main main = new Main();
		main.onEnable();
		// Loaded before reading, so "before" is the stored value rather than 0.
		main.database.grabPlayerData(player);
		double before = stats.getNumberStat(player, args[1]);
		stats.setStat(player, args[1], before + Double.parseDouble(args[2]));
		main.database.uploadData(player);
		System.out.println(args[1] + ": " + before + " -> " + stats.getNumberStat(player, args[1]));
		main.onDisable();
	}
}
