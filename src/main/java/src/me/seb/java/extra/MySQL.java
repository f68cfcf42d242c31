/*
 * Keeps one JDBC connection that mysqlSetup opens and every query reuses, and mysqlSetup also sets
 * plugin.mysqlEnabled, which tells the plugin whether to call these methods instead of using
 * data.yml. All SQL goes through prepare, which binds values by position. Errors are logged to the
 * console rather than thrown, so a failed read looks like a missing home and a failed write
 * changes nothing.
 */
package src.me.seb.java.extra;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

import src.me.seb.java.SHomesMain;

/**
 * Homes in the MySQL table "homes", used instead of data.yml when mysql.enabled is true.
 */
public class MySQL {
	private SHomesMain plugin;
	private Connection connection;
	
	public MySQL(SHomesMain plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * Runs on every enable; when the connection fails, mysqlEnabled stays false and data.yml is used.
	 */
	public void mysqlSetup() {
		// Cleared first so that the disabled branch and any SQLException both leave the plugin on
		// data.yml.
		plugin.mysqlEnabled = false;
		FileConfiguration config = plugin.config.getConfig();
		try {
			if(connection != null) {
				// An earlier connection is closed before the config is read, so a reload with
				// mysql.enabled false also drops it.
				connection.close();
			}
			if(!config.getBoolean("mysql.enabled")) {
				return;
			}
			connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port") + "/" + config.getString("mysql.database"),
					config.getString("mysql.username"), config.getString("mysql.password"));
			// uuid is the primary key, so the table holds at most one home per player; the REPLACE
			// in playerSetHome depends on that.
			connection.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS homes (uuid VARCHAR(36) PRIMARY KEY, world VARCHAR(64) NOT NULL, x DOUBLE NOT NULL, y DOUBLE NOT NULL, z DOUBLE NOT NULL, yaw FLOAT NOT NULL, pitch FLOAT NOT NULL)");
			plugin.mysqlEnabled = true;
			plugin.consoleMessage("&e[SHOMES] &7MySQL connected");
		} catch(SQLException e) {
			plugin.consoleMessage("&e[SHOMES] &cMySQL is enabled but cannot be used, homes stay in data.yml: " + e.getMessage());
		}
	}
	
	public boolean playerHasHome(UUID uuid) {
		return getHomeLocation(uuid) != null;
	}
	
	/**
	 * @return the home, or null when the player has none
	 */
	public Location getHomeLocation(UUID uuid) {
		// The statement and result set are closed on leaving the block, while the connection stays
		// open for later calls.
		try(PreparedStatement statement = prepare("SELECT world, x, y, z, yaw, pitch FROM homes WHERE uuid = ?", uuid.toString());
				ResultSet result = statement.executeQuery()) {
			if(!result.next()) {
				return null;
			}
			// The world is looked up by its stored name; Bukkit's getWorld gives null when no
			// world of that name is loaded, and the Location then carries no world.
			Location location = new Location(plugin.getServer().getWorld(result.getString("world")), result.getDouble("x"), result.getDouble("y"), result.getDouble("z"));
			location.setYaw(result.getFloat("yaw"));
			location.setPitch(result.getFloat("pitch"));
			return location;
		} catch(SQLException e) {
			plugin.consoleMessage("&e[SHOMES] &cMySQL: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * Stores where the online player stands, in place of an earlier home.
	 */
	public void playerSetHome(UUID uuid) {
		// Bukkit.getPlayer(UUID) finds only online players, so the player must be online when this
		// runs.
		Location loc = Bukkit.getPlayer(uuid).getLocation();
		// REPLACE removes the row with the same uuid before inserting, which is how a second
		// /sethome overwrites the first home.
		update("REPLACE INTO homes (uuid, world, x, y, z, yaw, pitch) VALUES (?, ?, ?, ?, ?, ?, ?)",
				uuid.toString(), loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
	}
	
	public void playerDelHome(UUID uuid) {
		update("DELETE FROM homes WHERE uuid = ?", uuid.toString());
	}
	
	private void update(String sql, Object... values) {
		try(PreparedStatement statement = prepare(sql, values)) {
			statement.executeUpdate();
		} catch(SQLException e) {
			plugin.consoleMessage("&e[SHOMES] &cMySQL: " + e.getMessage());
		}
	}
	
	private PreparedStatement prepare(String sql, Object... values) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		for(int i = 0; i < values.length; i++) {
			// JDBC parameters count from 1, so values[0] fills the first placeholder;
			// playerSetHome passes seven values for its seven placeholders.
			statement.setObject(i + 1, values[i]);
		}
		return statement;
	}
}
