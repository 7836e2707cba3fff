/*
 * Integration tests that run the plugin against a live SQL server, using the config under
 * plugins/CrystalWars, so they assume plugin.yml names the plugin CrystalWars. Before each test
 * the config file is deleted so that onEnable writes the default again, and a filter on the
 * CrystalWars logger records every message for checking. Each instance uses a random UUID, so rows
 * from earlier runs don't interfere. Stats set through this class's own PlayerManager are what
 * uploadData writes, because the store is static. tearDown always disables, closing the
 * connection.
 */
package org.ixlevel.crystal.database;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;
import org.ixlevel.crystal.Main;
import org.ixlevel.crystal.utils.PlayerManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DatabaseTest {
	final File config = new File("plugins/CrystalWars/config.yml");
	final List<String> logged = new ArrayList<>();
	final Main main = new Main();
	final UUID id = UUID.randomUUID();
	final OfflinePlayer player = () -> id;
	final PlayerManager stats = new PlayerManager();

	@Before
	public void setUp() {
		config.delete();
		// The filter returns the result of add, which is always true, so messages are still logged
		// as well as recorded.
		Logger.getLogger("CrystalWars").setFilter(record -> logged.add(record.getMessage()));
	}

	@After
	public void tearDown() {
		main.onDisable();
	}

	/**
	 * Binds this test's UUID to the single ? and moves onto the first row, so callers can read
	 * columns straight away.
	 */
	ResultSet query(String sql) throws SQLException {
		PreparedStatement stmt = main.database.connection.prepareStatement(sql);
		stmt.setString(1, id.toString());
		ResultSet rs = stmt.executeQuery();
		rs.next();
		return rs;
	}

	@Test
	public void enableWritesConfigConnectsAndCreatesTable() throws Exception {
		main.onEnable();
		// The table is dropped first, so the next enable, with every "wars" in the config turned
		// into "test", has to create it again.
		main.database.connection.createStatement().execute("DROP TABLE IF EXISTS crystaltest.playerdata");
		main.onDisable();
		// Edits the saved config on disk; the next onEnable sees the change because getConfig
		// rereads the file.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("wars", "test"));
		main.onEnable();
		// The expected text holds §a, the form an &a code takes after MSG.log converts it.
		assertTrue(logged.contains("\u00a7aSuccessfully connected to SQL Databse."));
		main.database.uploadData(player);
		// getInt is the check here: with no row the cursor is not on a row and the read fails.
		query("SELECT * FROM playerdata WHERE uuid = ?").getInt(1);
	}

	@Test
	public void wrongPasswordLogsFailureAndLeavesNoConnection() throws Exception {
		// Writing the config before enable makes saveDefaultConfig keep it, since the file already
		// exists.
		config.getParentFile().mkdirs();
		// Flow-style YAML; a path such as Database.Port reads back as "3306", because getString
		// turns numbers into text.
		Files.writeString(config.toPath(), "Database: {IP: localhost, Port: 3306, Servername: crystalwars, "
				+ "Username: crystal, Password: wrong}");
		main.onEnable();
		// A failed connect leaves the field null instead of throwing out of onEnable.
		assertNull(main.database.connection);
		assertTrue(logged.contains("\u00a7cCould not connect to SQL database, make sure the credentials are valid"));
	}

	@Test
	public void uploadInsertsOneRowThenUpdatesIt() throws Exception {
		main.onEnable();
		stats.setStat(player, "wins", 1);
		main.database.uploadData(player);
		assertEquals(1, query("SELECT wins FROM playerdata WHERE uuid = ?").getInt(1));
		stats.setStat(player, "wins", 2);
		main.database.uploadData(player);
		// The second upload must update the row rather than add one: COUNT(*) stays 1 while
		// MAX(wins) goes from 1 to 2.
		ResultSet rs = query("SELECT COUNT(*), MAX(wins) FROM playerdata WHERE uuid = ?");
		assertEquals(1, rs.getInt(1));
		assertEquals(2, rs.getInt(2));
	}

	@Test
	public void grabLoadsSavedStatsAndKeepsThemWithoutRow() throws Exception {
		main.onEnable();
		stats.setStat(player, "kills", 7);
		// This fresh UUID has no saved row yet, so grabbing must leave the in-memory 7 alone.
		main.database.grabPlayerData(player);
		assertEquals(7, stats.getNumberStat(player, "kills"), 0);
		stats.setStat(player, "kills", 4);
		stats.setStat(player, "time", 2.5);
		main.database.uploadData(player);
		// Zeroed so the asserts below pass only if grab brings back 4 and 2.5 from the row.
		stats.setStat(player, "kills", 0);
		stats.setStat(player, "time", 0);
		main.database.grabPlayerData(player);
		assertEquals(4, stats.getNumberStat(player, "kills"), 0);
		assertEquals(2.5, stats.getNumberStat(player, "time"), 0);
	}

	@Test
	public void disableClosesConnection() throws Exception {
		main.onEnable();
		main.onDisable();
		// The connection object remains after onDisable, so it can still be asked whether it is
		// closed.
		assertTrue(main.database.connection.isClosed());
	}
}
