package src.me.seb.java.commands;

import org.bukkit.Sound;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import src.me.seb.java.SHomesMain;

/**
 * Handles the delete command: only players, an optional "shomes.use" check, then removal from flat
 * file or MySQL depending on plugin.mysqlEnabled.
 */
public class Delhome implements CommandExecutor {
	
	private SHomesMain plugin;
	
	public Delhome(SHomesMain instance) {
		plugin = instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		// Only players can delete their home.
		if(sender instanceof Player) {
			Player player = (Player)sender;
			// Flat-file storage.
			if(!plugin.mysqlEnabled) {
				// Config values from home.perm.
				if(plugin.config.getConfig().getBoolean("command.home.perm")) {
					// If permission is required.
					if(player.hasPermission("shomes.use")) {
						if(plugin.api.playerHasHome(player.getUniqueId())) {
							// If player have home.
							delHomeOfPlayer(player);
							plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.deleted"));
						} else {
							// If player dont have home.
							plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.nohomes"));
						}
					} else {
						// Player doesn't have permission.
						plugin.playerMessage(player, plugin.lang.getConfig().getString("home.noperm"));
					}
				} else {
					// If permission is not required.
					if(plugin.api.playerHasHome(player.getUniqueId())) {
						// If player has home.
						delHomeOfPlayer(player);
						plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.deleted"));
					} else {
						// If player doesn't have home.
						plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.nohomes"));
					}
				}
			} else {
				// Config values from home.perm.
				if(plugin.config.getConfig().getBoolean("command.home.perm")) {
					// If permission is required.
					if(player.hasPermission("shomes.use")) {
						if(plugin.mysql.playerHasHome(player.getUniqueId())) {
							// If player has home.
							delHomeOfPlayer(player);
							plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.deleted"));
						} else {
							// If player doesn't have home.
							plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.nohomes"));
						}
					} else {
						// Player doesn't have permission.
						plugin.playerMessage(player, plugin.lang.getConfig().getString("home.noperm"));
					}
				} else {
					// If permission is not required.
					if(plugin.mysql.playerHasHome(player.getUniqueId())) {
						// If player has home.
						delHomeOfPlayer(player);
						plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.deleted"));
					} else {
						// If player doesn't has home.
						plugin.playerMessage(player, plugin.lang.getConfig().getString("delhome.nohomes"));
					}
				}
			}
			// Any player sender counts as handled, even when nothing was deleted, so the usage
			// text is never shown to players.
			return true;
		}
		return false;
	}
	
	// Delete player home.
	public void delHomeOfPlayer(Player p) {
		if(plugin.config.getConfig().getBoolean("sounds.delhome.enabled")) {
			// Sound.valueOf throws for a name that is not a Sound constant, so a bad
			// "sounds.delhome.sound" aborts before the home is removed.
			plugin.playSound(p, Sound.valueOf(plugin.config.getConfig().getString("sounds.delhome.sound")));
		}
		if(!plugin.mysqlEnabled) {
			// Removing the key under "data" drops the whole home entry, world, coordinates and
			// angles together; the save must follow or the deletion is lost on the next load.
			plugin.data.getConfig().getConfigurationSection("data").set(p.getUniqueId().toString(), null);
			plugin.data.saveConfig();
			// Reloading after the save keeps the in-memory copy matching the file that
			// playerHasHome reads.
			plugin.data.reloadConfig();
		} else {
			plugin.mysql.playerDelHome(p.getUniqueId());
		}
	}
	
}
