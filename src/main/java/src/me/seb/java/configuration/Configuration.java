package src.me.seb.java.configuration;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import src.me.seb.java.SHomesMain;

/**
 * One YAML file in the plugin's data folder, config.yml here; LangConfiguration and DataManage name
 * their own. The jar's copy is written there when the file is missing, then loaded.
 */
public class Configuration {
	
	private SHomesMain plugin;
	private File file;
	private FileConfiguration config;
	
	public Configuration(SHomesMain plugin) {
		this(plugin, "config.yml");
	}
	
	protected Configuration(SHomesMain plugin, String name) {
		this.plugin = plugin;
		this.file = new File(plugin.getDataFolder(), name);
		// Written only when missing, so edits in the data folder survive restarts; the false
		// argument never overwrites an existing file.
		if(!file.exists()) {
			plugin.saveResource(name, false);
		}
		reloadConfig();
	}
	
	public FileConfiguration getConfig() {
		return config;
	}
	
	public void reloadConfig() {
		// An unreadable or invalid file loads as an empty configuration instead of throwing, and
		// earlier getConfig results keep the old object.
		config = YamlConfiguration.loadConfiguration(file);
	}
	
	public void saveConfig() {
		try {
			config.save(file);
		} catch(IOException e) {
			// A failed save is only logged, and the file keeps its previous contents.
			plugin.consoleMessage("&e[SHOMES] &cCould not save " + file.getName() + ": " + e.getMessage());
		}
	}
}
