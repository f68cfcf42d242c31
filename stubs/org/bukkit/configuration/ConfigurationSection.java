/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.configuration;

import java.util.Set;

/** Values under dotted paths, such as "command.home.perm". */
public interface ConfigurationSection {
    Object get(String path);

    /** The text of any value set at the path, a section included; null when nothing is there. */
    String getString(String path);

    boolean getBoolean(String path);

    int getInt(String path);

    double getDouble(String path);

    boolean contains(String path);

    ConfigurationSection getConfigurationSection(String path);

    /** A new empty section at the path, in place of what was there. */
    ConfigurationSection createSection(String path);

    /** A null value removes the path. */
    void set(String path, Object value);

    Set<String> getKeys(boolean deep);
}
