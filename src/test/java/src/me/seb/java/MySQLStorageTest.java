/*
 * Runs the plugin against a real MariaDB table and reads the homes table over a separate
 * connection to check the row each command leaves. It also checks that data.yml stays untouched.
 * The second test points the plugin at a port where no database is expected, to see it fall back
 * to the file.
 */
package src.me.seb.java;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** Needs the MariaDB database and user of the default config.yml, as .ci/run makes them. */
class MySQLStorageTest extends ServerHarness {

	@Test
	void homesAreRowsOfTheTable() throws Exception {
		boot(false, "mysql.enabled", true, "command.home.cooldown", false, "command.home.teleport.time.enabled", false);
		run("join Steve", "join Admin", "perm Admin shomes.admin", "move Steve world 10.5 64 -3.25 12.7 -30.5");
		String uuid = plugin.getServer().getPlayer("Steve").getUniqueId().toString();
		try(Connection db = DriverManager.getConnection("jdbc:mysql://localhost:3306/shomes", "shomes", "shomes");
				PreparedStatement row = db.prepareStatement("SELECT x FROM homes WHERE uuid = ?")) {
			row.setString(1, uuid);
			// The table outlives each run, so a home left by an earlier run is deleted first.
			run("Steve /delhome");
			assertTrue(run("Steve /sethome").contains("[Steve] [SHomes] Home set, Steve!"));
			try(ResultSet result = row.executeQuery()) {
				assertTrue(result.next() && result.getDouble("x") == 10.5);
			}
			// With MySQL in use, nothing is written under data.<uuid> in the file.
			assertNull(data().get("data." + uuid));

			assertTrue(run("move Steve world 100 70 100", "Steve /home").contains("[Steve] teleported to world 10.5 64.0 -3.25"));
			assertTrue(run("Admin /shomes get Steve").contains("X: 10.5 Y: 64.0 Z: -3.25 Yaw: 12.7 Pitch: -30.5"));
			assertTrue(run("/shomes get Steve X").contains("X: 10.5"));
			assertTrue(run("quit Steve", "Admin /shomes get Steve").contains("Name: Steve World: world X: 10.5"));
			// respawn acts only on players online in the console server, so Steve joins again
			// first.
			run("join Steve");
			String printed = run("respawn Steve");
			assertTrue(printed.contains("[Steve] respawned at world 10.5 64.0 -3.25"), printed);

			assertTrue(run("Steve /delhome").contains("[Steve] [SHomes] Home deleted!"));
			try(ResultSet result = row.executeQuery()) {
				assertFalse(result.next());
			}
		}
	}

	@Test
	void unreachableDatabaseKeepsDataYml() throws Exception {
		// Nothing is expected to answer on port 1, so the connection fails and setup keeps
		// data.yml.
		boot(false, "mysql.enabled", true, "mysql.port", 1);
		assertTrue(run().contains("MySQL is enabled but cannot be used, homes stay in data.yml: Communications link failure"));
		run("join Steve", "Steve /sethome");
		assertTrue(data().contains("data." + plugin.getServer().getPlayer("Steve").getUniqueId() + ".world"));
	}
}
