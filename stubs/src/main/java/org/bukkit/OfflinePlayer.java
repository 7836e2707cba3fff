/*
 * With this single method, unlike Bukkit's, a lambda can act as a player.
 */
package org.bukkit;

import java.util.UUID;

/**
 * Stand-in for the Bukkit API's OfflinePlayer, which no reachable registry serves: only the member
 * that the plugin calls.
 */
public interface OfflinePlayer {
	UUID getUniqueId();
}
