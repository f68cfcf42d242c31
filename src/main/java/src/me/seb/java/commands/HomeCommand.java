package src.me.seb.java.commands;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import src.me.seb.java.SHomesMain;

public class HomeCommand implements CommandExecutor {
	/**
	 * Keyed by player name rather than UUID; entries are never removed, and they last as long as
	 * this executor object.
	 */
	private HashMap<String, Long> cooldowns = new HashMap<String, Long>();
	private SHomesMain plugin;
	
	public HomeCommand(SHomesMain instance) {
		plugin = instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
		// Read on every call, so changes to the config take effect without recreating this
		// executor.
		int cooldownTime = plugin.config.getConfig().getInt("command.home.cooldown-time");
		// If the command sender will be player.
		if(sender instanceof Player) {
			Player player = (Player)sender;
			if(plugin.config.getConfig().getBoolean("command.home.perm")) {
				// Permission true from config.
				if(player.hasPermission("shomes.use")) {
					// If player has permission.
					if(plugin.config.getConfig().getBoolean("command.home.cooldown")) {
						// Cooldown between uses is enabled.
						if(plugin.config.getConfig().getBoolean("command.home.bypass-perm")) {
							// Bypass cooldown permission from config.
							if(player.hasPermission("shomes.bypass.cooldown")) {
								// Player have permission to bypass if cooldown.
								GetHome(player);
								return true;
							} else {
								// If the player doesn't have permission.
								setCooldown(player, cooldownTime);
								return true;
							}
						} else {
							// If cooldown bypass is off.
							setCooldown(player, cooldownTime);
							return true;
						}
					} else {
						// If cooldown is off in config.
						GetHome(player);
					}
				} else {
					plugin.playerMessage(player, plugin.lang.getConfig().getString("home.noperm"));
					// Returning false makes the server also show the command's usage text after
					// the no-permission message.
					return false;
				}
			} else {
				// Permission off in config.
				// Cooldown between uses is enabled.
				if(plugin.config.getConfig().getBoolean("command.home.cooldown")) {
					if(plugin.config.getConfig().getBoolean("command.home.bypass-perm")) {
						// Bypass cooldown permission from config.
						if(player.hasPermission("shomes.bypass.cooldown")) {
							// Player have permission to bypass if cooldown.
							GetHome(player);
							return true;
						} else {
							// If the player doesn't have permission.
							setCooldown(player, cooldownTime);
							return true;
						}
					} else {
						// If cooldown bypass is off.
						setCooldown(player, cooldownTime);
						return true;
					} 
				} else {
					GetHome(player);
				}
			}
		} else {
			return false;
		}
		return true;
	}
	
	public void setCooldown(Player player, int cooldownTime) {
		if(cooldowns.containsKey(player.getName())) {
			// Works in whole seconds: stored 10500 ms with a 30 s cooldown at 25900 ms gives 10 +
			// 30 - 25 = 15 seconds left.
			long secondsLeft = cooldowns.get(player.getName())/1000+cooldownTime - System.currentTimeMillis()/1000;
			if(secondsLeft>0) {
				String m = plugin.lang.getConfig().getString("home.commandcooldown");
				m = m.replace("{t}", String.valueOf(secondsLeft));
				plugin.playerMessage(player, m);
				return;
			}
		}
		// The timestamp is reset only when the cooldown has passed or none exists, so blocked
		// attempts never extend the wait.
		cooldowns.put(player.getName(), System.currentTimeMillis());
		GetHome(player);
		return;
	}
	
	// Get home of player.
	public void GetHome(Player p) {
		String uuid = p.getUniqueId().toString();
		if(!plugin.mysqlEnabled) {
			// If flat-file is using.
			if(plugin.data.getConfig().getConfigurationSection("data").getString(uuid) == null) {
				plugin.playerMessage(p, plugin.lang.getConfig().getString("home.nohomes"));
			} else {
				if(plugin.data.getConfig().getConfigurationSection("data").getString(uuid+".world") == null) {
					plugin.playerMessage(p, plugin.lang.getConfig().getString("home.nohomes"));
				} else {
					double x = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid+".x");
					double y = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid+".y");
					double z = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid+".z");
					// getWorld returns null if the named world is not loaded, and that null world
					// goes into the Location.
					World world = plugin.getServer().getWorld(plugin.data.getConfig().getConfigurationSection("data").getString(uuid+".world"));
					float pitch = (float) plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid+".pitch");
					float yaw = (float) plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid+".yaw");
					Location location = new Location(world, x, y, z);
					location.setPitch(pitch);
					location.setYaw(yaw);
					if(plugin.config.getConfig().getBoolean("command.home.teleport.time.enabled")) {
						// Teleport delay is enabled.
						if(plugin.config.getConfig().getBoolean("command.home.teleport.time.bypass")) {
							// Bypass teleport delay permission from config.
							if(p.hasPermission("shomes.bypass.tptime")) {
								// Player have permission to bypass the teleport delay.
								Teleport(p, location);
								plugin.playerMessage(p, plugin.lang.getConfig().getString("home.teleporting"));
							} else {
								// If the player doesn't have permission.
								WaitToTeleport(p, location);
							}
						} else {
							// If teleport delay bypass is off.
							WaitToTeleport(p, location);
						} 
					} else {
						Teleport(p, location);
						plugin.playerMessage(p, plugin.lang.getConfig().getString("home.teleporting"));
					}
				}
			}
		} else {
			// If mysql is using.
			if(!plugin.mysql.playerHasHome(p.getUniqueId())) {
				plugin.playerMessage(p, plugin.lang.getConfig().getString("home.nohomes"));
			} else {
				if(plugin.mysql.getHomeLocation(p.getUniqueId()).getWorld() == null) {
					plugin.playerMessage(p, plugin.lang.getConfig().getString("home.nohomes"));
				} else {
					Location location = plugin.mysql.getHomeLocation(p.getUniqueId());
					if(plugin.config.getConfig().getBoolean("command.home.teleport.time.enabled")) {
						// Teleport delay is enabled.
						if(plugin.config.getConfig().getBoolean("command.home.teleport.time.bypass")) {
							// Bypass teleport delay permission from config.
							if(p.hasPermission("shomes.bypass.tptime")) {
								// Player have permission to bypass the teleport delay.
								Teleport(p, location);
								plugin.playerMessage(p, plugin.lang.getConfig().getString("home.teleporting"));
							} else {
								// If the player doesn't have permission.
								WaitToTeleport(p, location);
							}
						} else {
							// If teleport delay bypass is off.
							WaitToTeleport(p, location);
						} 
					} else {
						Teleport(p, location);
						plugin.playerMessage(p, plugin.lang.getConfig().getString("home.teleporting"));
					}
				}
			}
		}
	}
	
	public void Teleport(Player p, Location location) {
		p.teleport(location);
		if(plugin.config.getConfig().getBoolean("sounds.home-teleport.enabled")) {
			plugin.playSound(p, Sound.valueOf(plugin.config.getConfig().getString("sounds.home-teleport.sound")));
		}
		if(plugin.debug.isDebug()) {
			plugin.debug.homeTeleport(p);
		}
	}
	
	public void WaitToTeleport(Player p, Location location) {
		// A player already counting down is ignored, so repeated commands cannot start a second
		// timer.
		if(plugin.isQueue(p.getUniqueId())) {
			return;
		}
		plugin.addQueue(p.getUniqueId()); // Adding player to queue to simply check him if is in queue and putting him on it.
		if(plugin.config.getConfig().getBoolean("sounds.before-teleport.enabled")) {
			plugin.playSound(p, Sound.valueOf(plugin.config.getConfig().getString("sounds.before-teleport.sound")));
		}
		new BukkitRunnable() {	
			// Delay is in ticks of 20, one second each: delay 3 shows 3, 2, 1, then teleports on
			// the fourth run.
			final int delay = plugin.config.getConfig().getInt("command.home.teleport.time.delay");
			int i = delay;
			@Override
			public void run() {
				// Leaving the queue elsewhere, through plugin.remQueue, stops the countdown
				// without a teleport.
				if(plugin.isQueue(p.getUniqueId())) {
					if(i == 0) {
						plugin.playerMessage(p, plugin.lang.getConfig().getString("home.teleporting"));
						Teleport(p, location);
						plugin.remQueue(p.getUniqueId());
						this.cancel();
					} else {
						String m = plugin.lang.getConfig().getString("home.tpcooldown");
						// Post-decrement shows the current count, then lowers it for the next run.
						m = m.replace("{t}", String.valueOf(i--));
						plugin.playerMessage(p, m);
					}
				} else {
					this.cancel();
				}
			}
		}.runTaskTimer(plugin, 0, 20);
	}
	
}
