/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
