/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.plugin;

public interface ServicesManager {
    /** Null when no provider of the service is registered. */
    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
