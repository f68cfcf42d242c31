/* Stand-in for the Bukkit API of a Minecraft server (stubs/): only what SHomes and the console server call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    private static Yaml yaml() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options);
    }

    @Override
    public String saveToString() {
        return yaml().dump(toMap(this));
    }

    @Override
    public void loadFromString(String contents) {
        for (String key : getKeys(false)) {
            set(key, null);
        }
        // A top level that is not a map leaves the configuration empty here; Bukkit throws
        // InvalidConfigurationException instead.
        if (yaml().load(contents) instanceof Map<?, ?> values) {
            fill(this, values);
        }
    }

    private static Map<String, Object> toMap(ConfigurationSection section) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : section.getKeys(false)) {
            Object value = section.get(key);
            map.put(key, value instanceof ConfigurationSection child ? toMap(child) : value);
        }
        return map;
    }

    private static void fill(ConfigurationSection section, Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                fill(section.createSection(key.toString()), child);
            } else {
                section.set(key.toString(), value);
            }
        });
    }

    /** An empty configuration, and the reason on the console, when the file cannot be read. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (IOException | RuntimeException e) {
            // A missing file is reported here too; Bukkit passes over a missing file silently.
            Bukkit.getConsoleSender().sendMessage("Cannot load " + file + ": " + e);
        }
        return config;
    }

    /**
     * Bukkit logs read failures instead of throwing.
     */
    public static YamlConfiguration loadConfiguration(Reader reader) throws IOException {
        YamlConfiguration config = new YamlConfiguration();
        StringWriter contents = new StringWriter();
        reader.transferTo(contents);
        config.loadFromString(contents.toString());
        return config;
    }
}
