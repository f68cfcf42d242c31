/*
 * Read-side API for homes, backed by the data YAML or, when plugin.mysqlEnabled is true, by the
 * MySQL helper. In YAML, each home sits under the top-level "data" section, keyed by the player's
 * UUID string, with world, x, y, z, pitch and yaw beneath it. playerHasHome is the guard that
 * callers and the text builders check first. playerGetHome and playerGetHomeProperty turn a home
 * into a colour-coded line for chat or the console, and Teleport moves a player and can play a
 * configured sound.
 */
package src.me.seb.java.api;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import src.me.seb.java.SHomesMain;

public class SHomes {
	
	private SHomesMain plugin;
	
	public SHomes(SHomesMain plugin) {
        this.plugin = plugin;
	}

    /**
     *
     * @param p the player to teleport
     * @param location the location to teleport to
     */
    public void Teleport(Player p, Location location){
        p.teleport(location);
        if (plugin.config.getConfig().getBoolean("sounds.home-teleport.enabled")) {
            // Sound.valueOf needs the exact enum constant name from config; any other text throws
            // IllegalArgumentException after the teleport has already happened.
            plugin.playSound(p, Sound.valueOf(plugin.config.getConfig().getString("sounds.home-teleport.sound")));
        }
    }

    /**
     *
     * @param plr the uuid of the player you want the location from
     * @return the location of the home
     */
    public Location LocateHomeOf(UUID plr) {
        // Reads only the YAML store, whatever mysqlEnabled says; in MySQL mode, callers such as
        // the admin home command use mysql.getHomeLocation instead.
        Location location = null;
        String uuid = plr.toString();
        FileConfiguration data = plugin.data.getConfig();

        World world = Bukkit.getServer().getWorld(data.getConfigurationSection("data").getString(uuid + ".world"));
        // Absent coordinate keys read as 0.0, the default of getDouble.
        double x = data.getConfigurationSection("data").getDouble(uuid + ".x");
        double y = data.getConfigurationSection("data").getDouble(uuid + ".y");
        double z = data.getConfigurationSection("data").getDouble(uuid + ".z");
        float pitch = (float) data.getConfigurationSection("data").getDouble(uuid + ".pitch");
        float yaw = (float) data.getConfigurationSection("data").getDouble(uuid + ".yaw");
        location = new Location(world, x, y, z);
        // Pitch and yaw are set afterwards because the four-argument Location constructor leaves
        // both at 0.
        location.setPitch(pitch);
        location.setYaw(yaw);
        return location;

    }

    /**
     *
     * @param plr the uuid of the player want to check
     * @return true if it has a home
     */
    public boolean playerHasHome(UUID plr) {
        // In MySQL mode the YAML file is never consulted.
        if (plugin.mysqlEnabled)
            return plugin.mysql.playerHasHome(plr);
        // A home counts as present when getString on the bare UUID key returns non-null.
        if (plugin.data.getConfig().getConfigurationSection("data").getString(plr.toString()) == null)
            return false;
        return true;
    }

    /**
     *
     * @param plr the player the check the properties
     * @return the home properties
     */
    public String playerGetHome(UUID plr) {

        //Data
        if (!plugin.mysqlEnabled) {
            OfflinePlayer p = Bukkit.getOfflinePlayer(plr);
            // Fallback text when no home is found: the UUID, the player name and the word "null",
            // separated by spaces; a player unknown to the server can make the name print as
            // "null" too.
            String form = plr.toString() + " " + p.getName() + " " + null;
            String uuid = plr.toString();
            // playerHasHome re-checks mysqlEnabled, which is false on this branch, so the YAML
            // store decides.
            if (playerHasHome(p.getUniqueId())) {
                String name = p.getName();
                String world = plugin.data.getConfig().getConfigurationSection("data").getString(uuid + ".world");
                double x = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".x");
                double y = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".y");
                double z = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".z");
                float pitch = (float) plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".pitch");
                float yaw = (float) plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".yaw");
                // Example result: "&fName: Steve World: world X: 10.5 Y: 64.0 Z: -3.0 Yaw: 90.0
                // Pitch: 0.0"; yaw is printed before pitch.
                form = "&fName: " + name + " " + "World: " + world + " " + "X: " + String.valueOf(x) + " " + "Y: " + String.valueOf(y) + " " + "Z: " + String.valueOf(z) + " " + "Yaw: " + String.valueOf(yaw) + " " + "Pitch: " + String.valueOf(pitch);
            }

            return form;

        }
        //MySQL
        OfflinePlayer p = Bukkit.getOfflinePlayer(plr);
        String form = plr.toString() + " " + p.getName() + " " + null;
        if (plugin.mysql.playerHasHome(p.getUniqueId())) {
            String name = p.getName();
            Location locate = plugin.mysql.getHomeLocation(p.getUniqueId());
            String world = locate.getWorld().getName();
            double x = locate.getX();
            double y = locate.getY();
            double z = locate.getZ();
            float pitch = locate.getPitch();
            float yaw = locate.getYaw();
            form = "&fName: " + name + " " + "World: " + world + " " + "X: " + String.valueOf(x) + " " + "Y: " + String.valueOf(y) + " " + "Z: " + String.valueOf(z) + " " + "Yaw: " + String.valueOf(yaw) + " " + "Pitch: " + String.valueOf(pitch);

        }

        return form;
    }

    /**
     *
     * @param plr the player to check
     * @param property the propwerty of the home to check
     * @return the home properties
     */
    public String playerGetHomeProperty(UUID plr, String property) {

        //Data
        if (!plugin.mysqlEnabled) {
            OfflinePlayer p = Bukkit.getOfflinePlayer(plr);
            String form = plr.toString() + " " + p.getName() + " " + null;
            String uuid = plr.toString();
            if (playerHasHome(p.getUniqueId())) {
                String name = p.getName();
                // String.valueOf turns a missing key into the text "null".
                String propertValue = String.valueOf(plugin.data.getConfig().getConfigurationSection("data").get(uuid + "." + property.toLowerCase()));
                // The property is echoed as the caller typed it, e.g. "&fName: Steve X: 10.5".
                form = "&fName: " + name + " " + property + ": " + propertValue;
            }

            return form;

        }
        //MySQL
        OfflinePlayer p = Bukkit.getOfflinePlayer(plr);
        String form = plr.toString() + " " + p.getName() + " " + null;
        // Only the lower-cased copy drives the switch; the text below still shows the property as
        // typed.
        String prop = property.toLowerCase();
        if (plugin.mysql.playerHasHome(p.getUniqueId())) {
            String name = p.getName();
            // The home is fetched once and every field comes from that Location; the world name
            // goes through locate.getWorld().
            Location locate = plugin.mysql.getHomeLocation(p.getUniqueId());
            String propertValue = null;
            // Only the six names match, whatever their case; anything else leaves the value null and
            // prints "null".
            switch (prop) {
                case "world":
                    propertValue = String.valueOf(locate.getWorld().getName());
                    break;
                case "x":
                    propertValue = String.valueOf(locate.getX());
                    break;
                case "y":
                    propertValue = String.valueOf(locate.getY());
                    break;
                case "z":
                    propertValue = String.valueOf(locate.getZ());
                    break;
                case "yaw":
                    propertValue = String.valueOf(locate.getYaw());
                    break;
                case "pitch":
                    propertValue = String.valueOf(locate.getPitch());
                    break;
            }

            form = "&fName: " + name + " " + property + ": " + propertValue;

        }

        return form;
    }

}
