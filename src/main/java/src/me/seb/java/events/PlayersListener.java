/*
 * Handles Bukkit player events for the plugin's home teleports. Each handler first checks a flag
 * in the plugin's config. The move and damage handlers drop a player from the plugin's queue and
 * send a lang message. The respawn handler sets the respawn point to the player's saved home, read
 * either from the flat data file or from MySQL depending on plugin.mysqlEnabled.
 */
package src.me.seb.java.events;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

import src.me.seb.java.SHomesMain;

public class PlayersListener implements Listener {
	private final SHomesMain plugin;

	public PlayersListener(SHomesMain plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		if(plugin.config.getConfig().getBoolean("command.home.events.cancelonmove")){
			// Compares blocks rather than exact coordinates, so turning the head or a step from
			// x=10.2 to x=10.8 inside one block does not cancel anything.
			if(!(e.getFrom().getBlock().equals(e.getTo().getBlock()))){
				Player player = e.getPlayer();
				UUID id = player.getUniqueId();
				// Only players that plugin.isQueue reports are affected; anyone else moves freely
				// with no message.
				if(!plugin.isQueue(id)){
					return;
				}else{
					plugin.remQueue(id);
					plugin.playerMessage(player, plugin.lang.getConfig().getString("home.moved"));
				}
			}
			return;
		}
		return;
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e){
		if(plugin.config.getConfig().getBoolean("command.home.events.cancelondamage")){
			// Damage to non-player entities is ignored, even when the cancel-on-damage option is
			// on.
			if(e.getEntity() instanceof Player){
				Player player = (Player) e.getEntity();
				UUID id = player.getUniqueId();
				if(!plugin.isQueue(id)){
					return;
				}else{
					plugin.remQueue(id);
					plugin.playerMessage(player, plugin.lang.getConfig().getString("home.takedamage"));
				}
			}
			return;
		}
		return;
	}
	
	@EventHandler
	public void onDeath(PlayerRespawnEvent e){
		Player p = e.getPlayer();
		if(plugin.config.getConfig().getBoolean("command.home.teleport.on-death")){
			// Flat-file mode reads the home from keys under data.<uuid>: x, y, z, world, pitch and
			// yaw.
			if(!plugin.mysqlEnabled){
				String uuid = p.getUniqueId().toString();
				if(!plugin.data.getConfig().getConfigurationSection("data").contains(uuid)){
					plugin.playerMessage(p, plugin.lang.getConfig().getString("playerdead.nohomes"));
				}else{
					double x = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".x");
					double y = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".y");
					double z = plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".z");
					// getWorld looks the world up by its stored name, so it returns null when no
					// loaded world has that name.
					World world = plugin.getServer().getWorld(plugin.data.getConfig().getConfigurationSection("data").getString(uuid + ".world"));
					
					float pitch = (float) plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".pitch");
					float yaw = (float) plugin.data.getConfig().getConfigurationSection("data").getDouble(uuid + ".yaw");
					final Location location = new Location(world, x, y, z);
					location.setPitch(pitch);
					location.setYaw(yaw);
					// When the saved world is not found, the respawn point is left unchanged and
					// the player is told they have no home.
					if(world == null){
						plugin.playerMessage(p, plugin.lang.getConfig().getString("playerdead.nohomes"));
						return;
					}
					e.setRespawnLocation(location);
					plugin.playerMessage(p, plugin.lang.getConfig().getString("playerdead.teleported"));
				}
			}else{
				UUID uuid = p.getUniqueId();
				Location location = plugin.mysql.getHomeLocation(uuid);
				// The MySQL branch sets the respawn point only when playerHasHome reports a home
				// for this UUID.
				if(!plugin.mysql.playerHasHome(uuid)){
					plugin.playerMessage(p, plugin.lang.getConfig().getString("playerdead.nohomes"));
				}else{
					e.setRespawnLocation(location);
					plugin.playerMessage(p, plugin.lang.getConfig().getString("playerdead.teleported"));
				}
			}
		}
		return;
	}

}
