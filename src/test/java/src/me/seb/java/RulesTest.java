/*
 * Checks permission nodes, the /home cooldown and countdown, what cancels a countdown, economy
 * pricing, respawn and reload. A test reboots the server when it needs another config. Each reboot
 * keeps the same temporary folder, so data.yml and the homes from the earlier boot carry over.
 */
package src.me.seb.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The rules and branches the features rest on, related cases grouped. */
class RulesTest extends ServerHarness {

	@Test
	void permissions() throws Exception {
		boot(false, "command.home.perm", true);
		run("join Steve");
		String noperm = "[Steve] [SHomes] You do not have permission to use homes!\n";
		assertEquals(noperm, run("Steve /sethome"));
		assertEquals(noperm + "[Steve] /home\n", run("Steve /home"));
		assertEquals(noperm, run("Steve /delhome"));
		assertEquals("[Steve] [SHomes] You do not have permission!\n", run("Steve /shomes reload"));
		run("perm Steve shomes.use");
		assertTrue(run("Steve /sethome").contains("Home set"));
		assertTrue(run("Steve /home").contains("[Steve] sound BLOCK_NOTE_BLOCK_PLING"));
		assertTrue(run("Steve /delhome").contains("Home deleted!"));
	}

	@Test
	void homeCooldownAndCountdown() throws Exception {
		boot(false, "command.home.teleport.time.enabled", false);
		run("join Steve", "Steve /sethome");
		assertTrue(run("Steve /home").contains("teleported"));
		assertEquals("[Steve] [SHomes] Wait 10 seconds before you use /home again!\n", run("Steve /home"));
		run("perm Steve shomes.bypass.cooldown");
		assertTrue(run("Steve /home").contains("teleported"));

		boot(false, "command.home.cooldown", false);
		// Steve's home from the first boot is still in data.yml, so /home starts a countdown at
		// once; one line per step below shows that the second /home did not add another.
		run("join Steve", "Steve /home", "Steve /home");
		assertEquals("[Steve] [SHomes] Teleporting in 3...\n", ticks(1));
		assertEquals("[Steve] [SHomes] Teleporting in 2...\n", ticks(20));
		assertEquals("[Steve] [SHomes] Teleporting in 1...\n", ticks(20));
		// Timeline: step messages on ticks 1, 21 and 41 after /home, then 19 quiet ticks and the
		// teleport on tick 61, three seconds at 20 ticks each.
		assertEquals("", ticks(19));
		assertTrue(ticks(1).contains("[Steve] teleported"));
		run("perm Steve shomes.bypass.tptime");
		assertTrue(run("Steve /home").contains("teleported"));
	}

	@Test
	void countdownCancelRules() throws Exception {
		boot(false, "command.home.cooldown", false);
		run("join Steve", "Steve /sethome", "Steve /home");
		// From 0, 64, 0, this move stays under one block on each axis and turns the head, and it
		// does not cancel the countdown.
		assertEquals("", run("move Steve world 0.9 64.5 0.2 90 10"));
		assertTrue(ticks(61).contains("teleported"));
		run("Steve /home");
		assertEquals("[Steve] [SHomes] You took damage, teleport cancelled!\n", run("damage Steve"));
		assertFalse(ticks(61).contains("teleported"));

		boot(false, "command.home.cooldown", false, "command.home.events.cancelonmove", false, "command.home.events.cancelondamage", false);
		run("join Steve", "Steve /sethome", "Steve /home", "move Steve world 50 64 50", "damage Steve");
		assertTrue(ticks(61).contains("teleported"));
	}

	@Test
	void economyRules() throws Exception {
		boot(true, "command.sethome.economy", true, "command.sethome.price", 100.0);
		run("join Steve", "money Steve 99");
		// Steve has 99, one short of the price, so the home is refused and data.yml gets no entry.
		assertEquals("[Steve] [SHomes] You need 100.0 to set a home!\n", run("Steve /sethome"));
		assertFalse(data().contains(home("Steve")));

		boot(true, "command.sethome.economy", true, "command.sethome.price", 0);
		run("join Steve");
		// With a price of 0, a player with no balance sets a home in one command, without being
		// asked to confirm.
		assertTrue(run("Steve /sethome").contains("Home set"));

		boot(false, "command.sethome.economy", true);
		// The config asks for an economy, but boot(false) registers no Vault provider.
		assertTrue(run().contains("[SHOMES] Economy is enabled in the config but is disable!"));
	}

	@Test
	void respawnRules() throws Exception {
		boot(false);
		run("join Steve");
		assertTrue(run("respawn Steve").contains("[Steve] [SHomes] You have no home to respawn at.\n[Steve] respawned at world 0.0 64.0 0.0"));

		boot(false, "command.home.teleport.on-death", false);
		run("join Steve", "move Steve world 9 64 9", "Steve /sethome");
		// With on-death off, the player respawns at the world spawn with no plugin message, even
		// though a home exists.
		assertEquals("[Steve] respawned at world 0.0 64.0 0.0 0.0 0.0\n", run("respawn Steve"));
	}

	@Test
	void reloadKeepsHomesAndReadsTheConfig() throws Exception {
		boot(false);
		run("join Steve", "Steve /sethome");
		File file = new File(folder, "SHomes/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set("command.home.teleport.time.enabled", false);
		config.save(file);
		// The config was edited on disk behind the running plugin; the reload makes the plugin
		// read it again, and /home then teleports at once because the countdown is off.
		assertTrue(run("/shomes reload").contains("[SHomes]  data.yml reloaded"));
		assertTrue(run("Steve /home").contains("[Steve] teleported to world 0.0 64.0 0.0"));
	}
}
