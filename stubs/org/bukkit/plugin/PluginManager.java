/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {
    void registerEvents(Listener listener, Plugin plugin);

    Plugin getPlugin(String name);

    /** Drops the plugin's listeners and tasks, then calls its onDisable. */
    void disablePlugin(Plugin plugin);

    void enablePlugin(Plugin plugin);
}
