/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_ENDERMAN_TELEPORT,
    ENTITY_ITEM_BREAK,
    ENTITY_PLAYER_LEVELUP
}
