/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /** Runs the task after delay ticks, then every period ticks; a server ticks 20 times a second. */
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
}
