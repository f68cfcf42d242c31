package src.me.seb.java;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import consoleserver.ConsoleServer;

/**
 * Boots the console server with SHomes loaded from plugin.yml into a temporary plugins folder, and
 * runs console lines in it.
 */
abstract class ServerHarness {
	@TempDir
	File folder;
	ConsoleServer server;
	SHomesMain plugin;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	/** Settings are path, value pairs written over the plugin's default config.yml. */
	void boot(boolean economy, Object... settings) throws Exception {
		// Stops a server from an earlier boot in the same test, while files in folder, data.yml
		// included, carry over.
		stop();
		// Starts from the config.yml on the test classpath.
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8));
		for(int i = 0; i < settings.length; i += 2) {
			// Pairs such as "debug", true, and an odd count throws.
			config.set((String) settings[i], settings[i + 1]);
		}
		config.save(new File(folder, "SHomes/config.yml"));
		server = new ConsoleServer(new PrintStream(output, true, StandardCharsets.UTF_8));
		plugin = (SHomesMain) server.start(folder, economy);
	}

	/** Runs the lines and returns what the server printed, enable output included on the first call. */
	String run(String... lines) {
		for(String line : lines) {
			server.handle(line);
		}
		String printed = output.toString(StandardCharsets.UTF_8);
		// Reset so that each call returns only output printed since the previous one.
		output.reset();
		return printed;
	}

	String ticks(int count) {
		for(int i = 0; i < count; i++) {
			server.tick();
		}
		// Returns what the ticks printed.
		return run();
	}

	/** The path of the player's home in data.yml. */
	String home(String name) {
		return "data." + plugin.getServer().getPlayer(name).getUniqueId();
	}

	YamlConfiguration data() {
		// Reads the file fresh, so only what the plugin has saved is seen.
		return YamlConfiguration.loadConfiguration(new File(folder, "SHomes/data.yml"));
	}

	@AfterEach
	void stop() {
		if(server != null) {
			server.stop();
		}
	}
}
