/*
 * Executor for /shomes. The first argument picks reload, get or home, and no argument or any other
 * word prints help. Players need shomes.admin for every branch, while the console skips permission
 * checks and has no home branch. "get <name>" prints a whole home line from the API, and "get
 * <name> <property>" prints one field; both first call playerHasHome, which itself picks YAML or
 * MySQL. The method returns true in every case, so Bukkit never prints the command's usage text.
 */
package src.me.seb.java.commands;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import src.me.seb.java.SHomesMain;

public class Command implements CommandExecutor {

	private SHomesMain plugin;

    public Command(SHomesMain instance) {
        plugin = instance;
    }

	/**
	 * The Bukkit Command type is written out in full because this class is itself named Command.
	 */
	public boolean onCommand(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {

        if (sender instanceof Player) {
            Player player = (Player) sender;

            // The empty case is handled first, so every later args[0] access has at least one
            // element.
            if (args.length == 0) {
                if (player.hasPermission("shomes.admin")) {
                    plugin.playerMessage(player, plugin.prefix);
                    plugin.playerMessage(player, "&6Admin Commands");
                    plugin.playerMessage(player, " &7/shomes reload - reload plugin");
                    plugin.playerMessage(player, " &7/shomes get <player> <property> - get home of player");
                    plugin.playerMessage(player, " &7/shomes home <player> - tp to player home");
                    plugin.playerMessage(player, " ");
                    plugin.playerMessage(player, "&6Player Commands");
                    plugin.playerMessage(player, " &7/home - Teleport to home");
                    plugin.playerMessage(player, " &7/sethome - Set home");
                    plugin.playerMessage(player, " &7/delhome - Unset the home");
                    plugin.playerMessage(player, "&7-----------------------");
                } else
                    plugin.playerMessage(player, plugin.lang.getConfig().getString("noperm"));

            } else if (args[0].equalsIgnoreCase("reload")) {
                if (player.hasPermission("shomes.admin")) {
                    plugin.playerMessage(player, " ");
                    // plugin.reload() disables and re-enables the plugin, rerunning onEnable and
                    // building new config, lang and data wrappers. The three reloadConfig calls
                    // below then act on those new objects, and plugin.prefix has just been reread.
                    plugin.reload();

                    //Config
                    plugin.config.reloadConfig();
                    plugin.playerMessage(player, plugin.prefix + " &7 config.yml reloaded");
                    //Lang
                    plugin.lang.reloadConfig();
                    plugin.playerMessage(player, plugin.prefix + " &7 messages.yml reloaded");

                    //Data
                    plugin.data.reloadConfig();
                    plugin.playerMessage(player, plugin.prefix + " &7 data.yml reloaded");

                    plugin.playerMessage(player, "&7-----------------------");
                } else
                    plugin.playerMessage(player, plugin.lang.getConfig().getString("noperm"));
            } else if (args[0].equalsIgnoreCase("get")) {

                if (player.hasPermission("shomes.admin")) {
                    // Only 1, 2 or 3 arguments are handled; "get" with more arguments sends
                    // nothing.
                    if (args.length == 1) {
                        plugin.playerMessage(player, " ");
                        plugin.playerMessage(player, plugin.prefix + " &7/shomes get <player> <property [X,Y,Z,World,Pitch,Yaw]>");

                    } else if (args.length == 2) {

                        // Both debug calls pass the property first and the name second: here "ALL"
                        // and the name as typed, in the three-argument case the property and the
                        // name upper-cased.
                        if (plugin.debug.isDebug())
                            plugin.debug.getHomeInfo(player, "ALL", args[1]);

                        // Looks the player up by name; Bukkit always returns an object, so an
                        // unknown name simply ends in the no-home message.
                        OfflinePlayer pl = Bukkit.getOfflinePlayer(args[1]);
                        if (plugin.api.playerHasHome(pl.getUniqueId()))
                            plugin.playerMessage(player, plugin.prefix + " &f" + plugin.api.playerGetHome(pl.getUniqueId()));
                        else
                            plugin.playerMessage(player, plugin.prefix + " &cThis player dont have a home!");

                    } else if (args.length == 3) {

                        if (plugin.debug.isDebug())
                            plugin.debug.getHomeInfo(player, args[2], args[1].toUpperCase());

                        OfflinePlayer pl = Bukkit.getOfflinePlayer(args[1]);

                        if (plugin.api.playerHasHome(pl.getUniqueId()))
                            plugin.playerMessage(player, plugin.prefix + " " + plugin.api.playerGetHomeProperty(pl.getUniqueId(), args[2]));
                        else
                            plugin.playerMessage(player, plugin.prefix + " &cThis player dont have a home!");

                    }

                } else
                    plugin.playerMessage(player, plugin.lang.getConfig().getString("noperm"));


            } else if(args[0].equalsIgnoreCase("home")){
                // Without shomes.admin this branch sends nothing, unlike reload and get; more than
                // two arguments also send nothing.
                if(player.hasPermission("shomes.admin")){
                    if(args.length == 1){
                        // An empty message still goes through playerMessage and shows as a blank
                        // chat line.
                        plugin.playerMessage(player, "");
                        plugin.playerMessage(player, plugin.prefix + " &7/shomes home <player>");
                    }else if(args.length == 2){
                        // Picks the store here: the YAML path uses api.LocateHomeOf, which reads
                        // only YAML, and the MySQL path asks the MySQL helper directly. Both
                        // teleport with player.teleport rather than api.Teleport, so no configured
                        // sound plays.
                        if (!plugin.mysqlEnabled) {
                            OfflinePlayer pl = Bukkit.getOfflinePlayer(args[1]);
                            if (plugin.api.playerHasHome(pl.getUniqueId())) {
                                player.teleport(plugin.api.LocateHomeOf(pl.getUniqueId()));
                                if (plugin.debug.isDebug())
                                    plugin.debug.teleportHomeOf(player, args[1]);
                                plugin.playerMessage(player, plugin.prefix + " &6Teleported to " + pl.getName() + "'s home!");
                            } else {
                                plugin.playerMessage(player, plugin.prefix + " &cThis player dont have a home!");
                            }
                        }else{
                            OfflinePlayer pl = Bukkit.getOfflinePlayer(args[1]);
                            if(plugin.mysql.playerHasHome(pl.getUniqueId())){
                                player.teleport(plugin.mysql.getHomeLocation(pl.getUniqueId()));
                                if (plugin.debug.isDebug())
                                    plugin.debug.teleportHomeOf(player, args[1]);
                                plugin.playerMessage(player, plugin.prefix + " &6Teleported to " + pl.getName() + "'s home!");
                            }else {
                                plugin.playerMessage(player, plugin.prefix + " &cThis player dont have a home!");
                            }
                        }
                    }
                }
            } else {
                // Any unknown subcommand shows the same help as no arguments at all.
                if (player.hasPermission("shomes.admin")) {
                    plugin.playerMessage(player, plugin.prefix);
                    plugin.playerMessage(player, "&6Admin Commands");
                    plugin.playerMessage(player, " &7/shomes reload - reload plugin");
                    plugin.playerMessage(player, " &7/shomes get <player> <property> - get home of player");
                    plugin.playerMessage(player, " &7/shomes home <player> - tp to player home");
                    plugin.playerMessage(player, " ");
                    plugin.playerMessage(player, "&6Player Commands");
                    plugin.playerMessage(player, " &7/home - Teleport to home");
                    plugin.playerMessage(player, " &7/sethome - Set home");
                    plugin.playerMessage(player, " &7/delhome - Unset the home");
                    plugin.playerMessage(player, "&7-----------------------");
                } else
                    plugin.playerMessage(player, plugin.lang.getConfig().getString("noperm"));
            }

        }else {

            //Console sender
            if (args.length == 0) {
                // Console help lists only reload and get, matching the branches the console can
                // use.
                plugin.consoleMessage(" ");
                plugin.consoleMessage(plugin.prefix + " &7/shomes reload - reload plugin");
                plugin.consoleMessage(plugin.prefix + " &7/shomes get <player> <property> - get home of player");
            } else if (args[0].equalsIgnoreCase("reload")) {
                plugin.consoleMessage(" ");
                // Same sequence as the player reload: re-enable first, then reload the three files
                // on the new wrappers, reporting each step to the console.
                plugin.reload();

                //Config
                plugin.config.reloadConfig();
                plugin.consoleMessage(plugin.prefix + " &7 config.yml reloaded");
                //Lang
                plugin.lang.reloadConfig();
                plugin.consoleMessage(plugin.prefix + " &7 messages.yml reloaded");
                //Data
                plugin.data.reloadConfig();
                plugin.consoleMessage(plugin.prefix + " &7 data.yml reloaded");

                plugin.consoleMessage(" ");
            } else if (args[0].equalsIgnoreCase("get")) {

                // Mirrors the player get branch without the permission check and without debug
                // output; more than three arguments send nothing.
                if (args.length == 1) {
                    plugin.consoleMessage(" ");
                    plugin.consoleMessage(plugin.prefix + " &7/shomes get <player> <property [X,Y,Z,World,Pitch,Yaw]>");
                } else if (args.length == 2) {

                    OfflinePlayer pl = Bukkit.getOfflinePlayer(args[1]);
                    if (plugin.api.playerHasHome(pl.getUniqueId()))
                        plugin.consoleMessage(plugin.prefix + " &f" + plugin.api.playerGetHome(pl.getUniqueId()));
                    else
                        plugin.consoleMessage(plugin.prefix + " &cThis player dont have a home!");


                } else if (args.length == 3) {

                    OfflinePlayer pl = Bukkit.getOfflinePlayer(args[1]);

                    if (plugin.api.playerHasHome(pl.getUniqueId())) {
                        plugin.consoleMessage(plugin.prefix + " " + plugin.api.playerGetHomeProperty(pl.getUniqueId(), args[2]));
                    } else
                        plugin.consoleMessage(plugin.prefix + " &cThis player dont have a home!");

                }

            } else {
                // Any unknown word, "home" included, lands here, since the console cannot be
                // teleported.
                plugin.consoleMessage(" ");
                plugin.consoleMessage(plugin.prefix + " &7/shomes reload - reload plugin");
                plugin.consoleMessage(plugin.prefix + " &7/shomes get <player> <property> - get home of player");
            }

        }
		// Returning true tells Bukkit the command was handled, even when only help or nothing was
		// sent.
		return true;
	}

}
