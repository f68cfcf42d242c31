/*
 * Main plugin class. On enable it builds the config, language and data wrappers, reads the message
 * prefix, runs the MySQL setup, registers four command executors and the player listener, and then
 * hooks a Vault economy if the config asks for one. Other classes reach shared state through its
 * public fields: the prefix used by playerMessage, the mysqlEnabled and economyEnabled flags, the
 * UUID queue and the disabled-world list. The order in onEnable matters: lang must exist before
 * the prefix is read from it, and config must exist before loadEconomy consults it.
 */
package src.me.seb.java;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import src.me.seb.java.api.SHomes;
import src.me.seb.java.commands.Command;
import src.me.seb.java.commands.Delhome;
import src.me.seb.java.commands.HomeCommand;
import src.me.seb.java.commands.SetHome;
import src.me.seb.java.configuration.Configuration;
import src.me.seb.java.configuration.DataManage;
import src.me.seb.java.configuration.LangConfiguration;
import src.me.seb.java.events.PlayersListener;
import src.me.seb.java.extra.Debug;
import src.me.seb.java.extra.MySQL;

/**
* SHomes plugin main class
*/

public class SHomesMain extends JavaPlugin {
	
    /**
     * Config wrapper, null until onEnable assigns it; the same holds for lang and data below.
     */
    public Configuration config;
    public LangConfiguration lang;
    public DataManage data;

    public boolean mysqlEnabled = false;
    public boolean economyEnabled = false;

    public Economy eco;

    /**
     * Plain list, so a UUID added twice stays listed after one remQueue, because
     * List.remove(Object) drops only the first match.
     */
    public List<UUID> queue;

    /**
     * These three helpers are built when the plugin object is constructed, before onEnable assigns
     * config, lang and data. They survive reload, because disabling and enabling keep the same
     * plugin instance.
     */
    public Debug debug = new Debug(this);

    public SHomes api = new SHomes(this);

    public MySQL mysql = new MySQL(this);

    /**
     * World names checked by getWorld; a player standing in one of them gets the world-disabled
     * message.
     */
    public ArrayList<String> disworlds;

    /**
     * Read from the lang key "prefix"; it must be set before playerMessage runs, since
     * String.replace rejects a null replacement.
     */
    public String prefix;


    @Override
    public void onEnable() {
        super.onEnable();
        // Both lists are created anew on every enable, so a reload clears the queue and the
        // disabled worlds.
        queue = new ArrayList<UUID>();
        disworlds = new ArrayList<String>();
        //Config
        this.config = new Configuration(this);
        //Lang
        this.lang = new LangConfiguration(this);
        //Data
        this.data = new DataManage(this);
        //Prefix
        this.prefix = this.lang.getConfig().getString("prefix");
        //MySQL
        mysql.mysqlSetup();
        //Commands
        commandsLoader();
        //Events
        eventsLoader();
        //Economy
        loadEconomy();
        // Debug output runs last, once every store and hook above is in place.
        if (debug.isDebug()) {
            consoleMessage("&e[SHOMES] &f[DEBUG] Enabled debug!");
            debug.getHomes();
        }
    }

    public void consoleMessage(String message) {
        // Turns & codes into Minecraft colour codes, e.g. "&e[SHOMES]" prints in yellow.
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Disabling and then enabling reruns onEnable on this instance, which replaces config, lang
     * and data with fresh wrappers. Between the two steps, the default config of the plugin
     * registered as "SHomes" is reread from disk.
     */
    public void reload() {
        //Disable
        Bukkit.getPluginManager().disablePlugin(this);
        //Reload
        Bukkit.getPluginManager().getPlugin("SHomes").reloadConfig();
        //Enable
        Bukkit.getPluginManager().enablePlugin(this);
    }

    public void playerMessage(CommandSender p, String message) {
        // The prefix is substituted before {p}, so "{prefix} &aHi {p}" with prefix "&e[SH]" sent
        // to Steve becomes "&e[SH] &aHi Steve", then is coloured.
        message = message.replace("{prefix}", this.prefix);
        message = message.replace("{p}", p.getName());
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    public void commandsLoader() {
        this.getCommand("shomes").setExecutor(new Command(this));
        this.getCommand("sethome").setExecutor(new SetHome(this));
        this.getCommand("home").setExecutor(new HomeCommand(this));
        this.getCommand("delhome").setExecutor(new Delhome(this));
    }

    /**
     * Returns nothing, so a caller cannot tell whether the world was disabled; the only effect is
     * the message to the player.
     */
    public void getWorld(Player p) {
        if (disworlds.contains(p.getWorld().getName())) {
            playerMessage(p, lang.getConfig().getString("world-disabled"));
            return;
        } else if (p.getName() == "") {
            return;
        }
        return;
    }

    public void playSound(Player p, Sound sound) {
        p.playSound(p.getLocation(), sound, 1F, 1F);
    }

    public void eventsLoader() {
        getServer().getPluginManager().registerEvents(new PlayersListener(this), this);
    }

    public void addQueue(UUID id) {
        queue.add(id);
    }

    public void remQueue(UUID id) {
        queue.remove(id);
    }

    public boolean isQueue(UUID id) {
        return queue.contains(id);
    }

    //Economy
    private boolean setupEconomy() {
        // Asks the Bukkit services manager for a registered Vault Economy provider; the
        // registration is null when none is registered.
        RegisteredServiceProvider<Economy> economy = getServer().getServicesManager().getRegistration(Economy.class);
        if (economy != null) eco = economy.getProvider();
        return (eco != null);
    }

    public void loadEconomy() {
        // Only runs when the config key is true; when it is false, nothing here changes
        // economyEnabled.
        if (config.getConfig().getBoolean("command.sethome.economy")) {
            if (!setupEconomy()) {
                consoleMessage("&e[SHOMES] &7Economy is enabled in the config but is disable!");
                this.economyEnabled = false;
            } else {
                consoleMessage("&e[SHOMES] &7Economy is enabled");
                this.economyEnabled = true;
            }
        }
    }

}
