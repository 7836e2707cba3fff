/*
 * Stores per-player game statistics in a MySQL `playerdata` table. openConnection reads the host,
 * port, database name and credentials from the plugin config, opens one JDBC connection and
 * ensures the table exists. Every other method uses that shared connection, so openConnection must
 * succeed first. uploadData writes the PlayerManager's value for each table column into the
 * player's row, and grabPlayerData copies a stored row back into PlayerManager.
 */
package org.ixlevel.crystal.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.bukkit.OfflinePlayer;
import org.ixlevel.crystal.Main;
import org.ixlevel.crystal.utils.MSG;
import org.ixlevel.crystal.utils.PlayerManager;

public class Database {
	Connection connection;

	/**
	 * Every stat column defaults to zero, so a freshly inserted row reads as all-zero stats.
	 */
	final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `playerdata` (`id` INT NOT NULL AUTO_INCREMENT, "
			+ "INDEX (`id`),  " + "`uuid` TEXT NOT NULL, " + "`plays` INT NOT NULL DEFAULT '0', "
			+ "`wins` INT NOT NULL DEFAULT '0', " + "`losses` INT NOT NULL DEFAULT '0', "
			+ "`quits` INT NOT NULL DEFAULT '0', " + "`kills` INT NOT NULL DEFAULT '0', "
			+ "`deaths` INT NOT NULL DEFAULT '0', " + "`finalKills` INT NOT NULL DEFAULT '0', "
			+ "`finalDeaths` INT NOT NULL DEFAULT '0', " + "`dmgReceived` INT NOT NULL DEFAULT '0', "
			+ "`dmgDealt` INT NOT NULL DEFAULT '0', " + "`purchases` INT NOT NULL DEFAULT '0', "
			+ "`blocksBroken` INT NOT NULL DEFAULT '0', " + "`messagesSent` INT NOT NULL DEFAULT '0', "
			+ "`crystalsDestroyed` INT NOT NULL DEFAULT '0', " + "`time` DOUBLE NOT NULL DEFAULT '0') ENGINE = InnoDB;";
	final String GET_STATS = "SELECT * FROM `playerdata` WHERE uuid='";

	PlayerManager pManager = new PlayerManager();

	public synchronized void openConnection() {
		String ip = Main.plugin.config.getString("Database.IP");
		String port = Main.plugin.config.getString("Database.Port");
		String serverName = Main.plugin.config.getString("Database.Servername");
		String username = Main.plugin.config.getString("Database.Username");
		String password = Main.plugin.config.getString("Database.Password");

		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + ip + ":" + port + "/" + serverName, username,
					password);
			createTable();
			MSG.log("&aSuccessfully connected to SQL Databse.");
		} catch (SQLException e) {
			e.printStackTrace();
			MSG.log("&cCould not connect to SQL database, make sure the credentials are valid");
		}
	}

	public synchronized void closeConnection() {
		try {
			// The null check lets this run before any successful openConnection without throwing.
			if (connection != null && !connection.isClosed()) {
				connection.close();
			}
		} catch (SQLException e) {
		}
	}

	/**
	 * 
	 * Uploads player data to the database, updating the existing row or
	 * inserting a new one if the player has none yet
	 */
	public void uploadData(OfflinePlayer p) {
		// Ensures the table exists before its column names are read from information_schema.
		createTable();
		try (PreparedStatement columnStat = connection.prepareStatement(
				"SELECT COLUMN_NAME FROM Information_schema.COLUMNS WHERE TABLE_NAME = 'playerdata'"
						+ " AND TABLE_SCHEMA = DATABASE()");
				PreparedStatement playerStat = connection
						.prepareStatement("SELECT * FROM `playerdata` WHERE uuid='" + p.getUniqueId() + "'")) {

			ResultSet pSet = playerStat.executeQuery();
			ResultSet cSet = columnStat.executeQuery();
			// Skip the first column (id)
			cSet.next();

			String state = "";
			String values = "VALUES('" + p.getUniqueId() + "'";
			// Whether the player already has a row decides between an UPDATE and a REPLACE INTO.
			boolean exists = pSet.next();

			if (exists) {
				state = "UPDATE `playerdata` SET ";
				values = "";
			} else {
				state = "REPLACE INTO `playerdata` (uuid";
			}
			while (cSet.next()) {
				String name = cSet.getString("COLUMN_NAME");

				// uuid is not a stat; it is written through the VALUES prefix or the WHERE clause
				// instead.
				if (name.equals("uuid"))
					continue;

				if (exists) {
					// Builds, for example, "plays = 3, wins = 1, " with one assignment per stat
					// column.
					state += name + " = " + pManager.getNumberStat(p, name) + ", ";
				} else {
					state += "," + name;
					values += "," + pManager.getNumberStat(p, name);
				}
			}

			if (exists) {
				// Removes the trailing ", " left after the last assignment.
				state = state.substring(0, state.length() - 2);
				state += " WHERE uuid = '";
				// values was emptied for updates, so here it only holds the uuid that closes the
				// WHERE clause.
				values += p.getUniqueId() + "'";
			} else {
				state += ") ";
				// Gives, for example, REPLACE INTO `playerdata` (uuid,plays,wins)
				// VALUES('<uuid>',3,1).
				values += ")";
			}

			try (PreparedStatement stmt = connection.prepareStatement(state + values)) {
				stmt.executeUpdate();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Gets player data for the given OfflinePlayer from the database and stores
	 * it through the PlayerManager.
	 */
	public void grabPlayerData(OfflinePlayer player) {
		try (PreparedStatement stmt = connection
				.prepareStatement("SELECT * FROM `playerdata` WHERE uuid='" + player.getUniqueId() + "'")) {
			ResultSet rs = stmt.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();

			// Player doesn't exist in the database yet
			if (!rs.next())
				return;

			// Starts at column 3 to skip id and uuid, the first two columns as created. Each
			// remaining column is read as a double, the int columns included.
			for (int i = 3; i <= rsmd.getColumnCount(); i++) {
				pManager.setStat(player, rsmd.getColumnName(i), rs.getDouble(i));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the table if it doesn't exist
	 */
	public void createTable() {
		// IF NOT EXISTS makes this safe to repeat, since it runs on every connect and every
		// upload.
		try (PreparedStatement stmt = connection.prepareStatement(CREATE_TABLE)) {
			stmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
