/*
 * Needs Main.plugin set by onEnable first; for example "&cFail" is logged as "§cFail".
 */
package org.ixlevel.crystal.utils;

import org.ixlevel.crystal.Main;

public class MSG {
	/**
	 * Logs to the plugin's logger, turning &-colour codes such as "&a" into Minecraft's § codes
	 */
	public static void log(String message) {
		Main.plugin.getLogger().info(message.replaceAll("&([0-9a-fk-orA-FK-OR])", "\u00a7$1"));
	}
}
