/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
