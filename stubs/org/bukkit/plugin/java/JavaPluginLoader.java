/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/** Loads a plugin as a server does: plugin.yml from the classpath, its main class, its commands. */
public final class JavaPluginLoader {
    private JavaPluginLoader() {
    }

    public static JavaPlugin loadPlugin(Server server, File pluginsFolder) throws ReflectiveOperationException {
        YamlConfiguration description;
        try (Reader in = new InputStreamReader(JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(in);
        } catch (Exception e) {
            throw new IllegalStateException("No plugin.yml on the classpath", e);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        String name = description.getString("name");
        plugin.init(server, name, new File(pluginsFolder, name));
        ConfigurationSection commands = description.getConfigurationSection("commands");
        // A plugin.yml without commands throws here; Bukkit accepts one.
        for (String command : commands.getKeys(false)) {
            String usage = commands.getString(command + ".usage");
            plugin.commands.put(command, new PluginCommand(command, usage == null ? "" : usage));
        }
        return plugin;
    }
}
