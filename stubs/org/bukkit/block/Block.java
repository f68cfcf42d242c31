/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.block;

/** Two blocks at the same world and block coordinates are equal. */
public interface Block {
}
