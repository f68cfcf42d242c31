/*
 * Handles the sethome command: a player who passes the optional permission check has their current
 * location stored as their single home, either at once or, when a positive price is configured,
 * through a two-step confirm-and-pay flow. finishHome writes the world name, coordinates, pitch
 * and yaw under data.<uuid> in the flat-file store, or passes the UUID to the mysql store, then
 * plays the configured sound and sends the confirmation. The toPay list carries state between two
 * uses of the command. onCommand sets path before finishHome reads it.
 */
package src.me.seb.java.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import src.me.seb.java.SHomesMain;

public class SetHome implements CommandExecutor {
	
	private SHomesMain plugin;
	/**
	 * Assigned "data" on each command and read by finishHome; the keys in finishHome also hardcode
	 * "data.", so the two must stay equal.
	 */
	private String path;
	/**
	 * UUIDs of players who have been shown the price but have not yet confirmed; an entry leaves
	 * only after a paid second use.
	 */
	private List<UUID> toPay;
	
	public SetHome(SHomesMain instance) {
		plugin = instance;
		toPay = new ArrayList<UUID>();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		// If command sender is player.
		if(sender instanceof Player) {
			Player player = (Player)sender;
			path = "data";
			if(plugin.config.getConfig().getBoolean("command.home.perm")) {
				if(player.hasPermission("shomes.use")) {
					// Set the player's home.
					setHomeOfPlayer(player);
				} else {
					plugin.playerMessage(player, plugin.lang.getConfig().getString("home.noperm"));
				}
			} else {
				// Set the player's home.
				setHomeOfPlayer(player);
			}
		} else {
			return false;
		}
		return true;
	}
	
	// Finishing home.
	public void finishHome(Player plr) {
		if(!plugin.mysqlEnabled) {
			Location loc = plr.getLocation();
			double x = loc.getX();
			double y = loc.getY();
			double z = loc.getZ();
			float pitch = loc.getPitch();
			float yaw = loc.getYaw();
			World world = loc.getWorld();
			// Creating and saving the data section first keeps the getConfigurationSection call
			// below from returning null on a fresh file.
			if(plugin.data.getConfig().getString(path) == null) {
				plugin.data.getConfig().createSection(path);
				plugin.data.saveConfig();
				plugin.data.reloadConfig();
			}
			// Each player keeps one home under their UUID; the set calls below overwrite any
			// earlier values.
			plugin.data.getConfig().getConfigurationSection(path).createSection(plr.getUniqueId().toString());
			plugin.data.getConfig().set("data."+plr.getUniqueId().toString() + ".world", world.getName());
			plugin.data.getConfig().set("data."+plr.getUniqueId().toString() + ".x", x);
			plugin.data.getConfig().set("data."+plr.getUniqueId().toString() + ".y", y);
			plugin.data.getConfig().set("data."+plr.getUniqueId().toString() + ".z", z);
			plugin.data.getConfig().set("data."+plr.getUniqueId().toString() + ".pitch", pitch);
			plugin.data.getConfig().set("data."+plr.getUniqueId().toString() + ".yaw", yaw);
			plugin.playerMessage(plr, " ");
			// Saving players data.
			plugin.data.saveConfig();
			plugin.data.reloadConfig();
			if(plugin.config.getConfig().getBoolean("sounds.sethome.enabled")) {
				plugin.playSound(plr, Sound.valueOf(plugin.config.getConfig().getString("sounds.sethome.sound")));
			}
			plugin.playerMessage(plr, plugin.lang.getConfig().getString("sethome.homeseted"));
			if(plugin.debug.isDebug()) {
				plugin.debug.homeSeted(plr);
			}
		} else {
			plugin.mysql.playerSetHome(plr.getUniqueId());
			if(plugin.config.getConfig().getBoolean("sounds.sethome.enabled")) {
				plugin.playSound(plr, Sound.valueOf(plugin.config.getConfig().getString("sounds.sethome.sound")));
			}
			plugin.playerMessage(plr, plugin.lang.getConfig().getString("sethome.homeseted"));
			if(plugin.debug.isDebug()) {
				plugin.debug.homeSeted(plr);
			}
		}
	}
	
	// Set Home of player.
	public void setHomeOfPlayer(CommandSender p) {
		// The cast relies on callers passing a Player, as onCommand does.
		Player plr = (Player)p;
		if(!plugin.mysqlEnabled) {
			if(plugin.config.getConfig().getBoolean("command.sethome.economy")) {
				// A price of zero or below skips payment, so a price of 0 sets the home at once.
				if(plugin.config.getConfig().getDouble("command.sethome.price") <= 0) {
					finishHome(plr);
				} else {
					ecoUse(plr);
				}
			} else {
				finishHome(plr);
			}
		} else {
			if(plugin.config.getConfig().getBoolean("command.sethome.economy")) {
				if(plugin.config.getConfig().getDouble("command.sethome.price") <= 0) {
					finishHome(plr);
				} else {
					ecoUse(plr);
				}
			} else {
				finishHome(plr);
			}
		}
	}
	
	private void addPlayer(UUID id) {
		toPay.add(id);
	}
	
	private void remPlayer(UUID id) {
		toPay.remove(id);
	}
	
	private boolean isPlayerBuying(UUID id) {
        return toPay.contains(id);
    }
	
	// First use asks for confirmation, second use pays and sets the home.
	public void ecoUse(Player p) {
		// With economy disabled nothing happens: no home is set and no message is sent.
		if(plugin.economyEnabled) {
			UUID id = p.getUniqueId();
			double price = plugin.config.getConfig().getDouble("command.sethome.price");
			double bal = plugin.eco.getBalance(p);
			// setHomeOfPlayer only calls this with a positive price, so these early returns are
			// not reached from there.
			if(price < 0) {
				return;
			}
			if(price == 0) {
				return;
			}
			if(price > 0) {
				if(bal >= price) {
					// Example: price 50, balance 80. The first use sends the confirm message and
					// adds the player; the second withdraws 50, sets the home and removes them.
					// The balance is checked on each use, so a player under the price on the
					// second use gets the nomoney message and stays in the list.
					if(isPlayerBuying(id)) {
						plugin.eco.withdrawPlayer(p, price);
						String m = plugin.lang.getConfig().getString("sethome.buyed");
						m = m.replace("{price}", String.valueOf(price));
						plugin.playerMessage(p, m);
						finishHome(p);
						remPlayer(id);
					} else {
						String m = plugin.lang.getConfig().getString("sethome.toconfirm");
						m = m.replace("{price}", String.valueOf(price));
						plugin.playerMessage(p, m);
						addPlayer(id);
					}
				} else {
					String m = plugin.lang.getConfig().getString("sethome.nomoney");
					m = m.replace("{price}", String.valueOf(price));
					plugin.playerMessage(p, m);
					return;
				}
			}
		}
	}
	
}
