/*
 * Writes debug lines to the server console through plugin.consoleMessage, each tagged "[SHOMES]
 * [DEBUG]". isDebug reports the "debug" config flag. The other methods log a home count, a home
 * being set, a teleport, or a data lookup.
 */
package src.me.seb.java.extra;

import org.bukkit.entity.Player;

import src.me.seb.java.SHomesMain;

public class Debug {
	private SHomesMain plugin;
	
	public Debug(SHomesMain plugin) {
		this.plugin = plugin;
	}
	
	public boolean isDebug(){
		if(plugin.config.getConfig().getBoolean("debug")){
			return true;
		}else{
			return false;
		}
	}
	
	public void getHomes(){
		// Counts only the top-level keys under "data", one per stored player UUID, so each
		// player's nested coordinate keys are not counted.
		String homesLoaded = String.valueOf(plugin.data.getConfig().getConfigurationSection("data").getKeys(false).size());
		plugin.consoleMessage("&e[SHOMES] &f[DEBUG] Loaded " + homesLoaded + " homes!");
	}
	
	public void homeSeted(Player p){
		plugin.consoleMessage("&e[SHOMES] &f[DEBUG] Home seted!");
		plugin.consoleMessage(p.getName() + " created a home in " + p.getWorld().getName());
		// The empty message puts a blank line after each debug entry.
		plugin.consoleMessage("");
	}
	
	public void homeTeleport(Player p){
		plugin.consoleMessage("&e[SHOMES] &f[DEBUG] Player teleported!");
		// The destination world comes from the flat data file's data.<uuid>.world entry, and the
		// source world is the player's current world.
		plugin.consoleMessage(p.getName() + " teleported to home from " + p.getWorld().getName() + " to " + plugin.data.getConfig()
				.getConfigurationSection("data").getString(p.getUniqueId().toString() + ".world"));
		plugin.consoleMessage("");
	}
	
	public void getHomeInfo(Player p, String search, String homeOwner){
		plugin.consoleMessage("&e[SHOMES] &f[DEBUG] Player try to get data!");
		plugin.consoleMessage(p.getName() + " get data " + search + " of " + homeOwner + "'s home!");
		plugin.consoleMessage("");
	}
	
	public void teleportHomeOf(Player p, String homeOwner){
		plugin.consoleMessage("&e[SHOMES] &f[DEBUG] Player teleported!");
		plugin.consoleMessage(p.getName() + " teleported to " + homeOwner + "'s home!");
		plugin.consoleMessage("");
	}
}
