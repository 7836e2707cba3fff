/*
 * Keeps stats in memory only; reads never add entries, while the first write for a player creates
 * that player's own concurrent map.
 */
package org.ixlevel.crystal.utils;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

/**
 * Each player's stats by name, keyed by UUID, in one store that every PlayerManager shares
 */
public class PlayerManager {
	static final Map<UUID, Map<String, Double>> stats = new ConcurrentHashMap<>();

	/**
	 * Gets the player's stat, 0 if it was never set
	 */
	public double getNumberStat(OfflinePlayer p, String stat) {
		// An unknown player gets an empty map, so the lookup yields 0.0 without storing anything.
		return stats.getOrDefault(p.getUniqueId(), Map.of()).getOrDefault(stat, 0.0);
	}

	public void setStat(OfflinePlayer p, String stat, double value) {
		stats.computeIfAbsent(p.getUniqueId(), id -> new ConcurrentHashMap<>()).put(stat, value);
	}
}
