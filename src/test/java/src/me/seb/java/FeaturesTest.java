/*
 * Boots a fresh console server for each test and drives it with console lines. Each test then
 * checks what players and the console were sent and what data.yml holds on disk. Homes are looked
 * up at the path data.<uuid>. Every test begins with boot, whose boolean says whether an economy
 * is registered behind Vault.
 */
package src.me.seb.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** One test for each feature of the plugin, through the console server. */
class FeaturesTest extends ServerHarness {

	@Test
	void enableWritesDefaultsAndLoadsEverything() throws Exception {
		// Settings are path and value pairs written over the default config; here debug and the
		// sethome economy are switched on, so both enable lines appear.
		boot(true, "debug", true, "command.sethome.economy", true);
		// With no lines given, run returns only what enable printed.
		String printed = run();
		assertTrue(printed.contains("[SHOMES] Economy is enabled"), printed);
		assertTrue(printed.contains("[SHOMES] [DEBUG] Loaded 0 homes!"), printed);
		// On the first enable with no homes, data.yml is saved with an empty data section.
		assertEquals("data: {}\n", Files.readString(new File(folder, "SHomes/data.yml").toPath()));
		assertTrue(new File(folder, "SHomes/messages.yml").exists());
		assertEquals("&e[SHomes]", plugin.prefix);
	}

	@Test
	void sethomeStoresOneHomePerPlayer() throws Exception {
		boot(false);
		run("join Steve", "move Steve world 10.5 64 -3.25 12.7 -30.5");
		String printed = run("Steve /sethome");
		assertTrue(printed.contains("[Steve] sound ENTITY_PLAYER_LEVELUP\n[Steve] [SHomes] Home set, Steve!"), printed);
		assertEquals("world", data().getString(home("Steve") + ".world"));
		// The stored values are the exact coordinates of the move line, not rounded to a block.
		assertEquals(10.5, data().getDouble(home("Steve") + ".x"));
		assertEquals(-30.5, data().getDouble(home("Steve") + ".pitch"));

		run("move Steve world_nether 1 2 3", "Steve /sethome");
		assertEquals("world_nether", data().getString(home("Steve") + ".world"));
		// The second /sethome overwrites the entry, so the data section still holds a single key.
		assertEquals(1, data().getConfigurationSection("data").getKeys(false).size());
	}

	@Test
	void sethomeWithEconomyAsksThenPays() throws Exception {
		boot(true, "command.sethome.economy", true, "command.sethome.price", 100.0);
		run("join Steve", "money Steve 150");
		assertTrue(run("Steve /sethome").contains("A home costs 100.0, type /sethome again to pay."));
		assertFalse(data().contains(home("Steve")));
		String printed = run("Steve /sethome", "money Steve");
		assertTrue(printed.contains("[Steve] [SHomes] You paid 100.0 for your home."), printed);
		// A balance of 150 minus the price of 100 gives the 50.0 that the money line prints after
		// the home is set.
		assertTrue(printed.contains("Home set, Steve!\nSteve has 50.0"), printed);
		assertTrue(data().contains(home("Steve")));
	}

	@Test
	void homeTeleportsHome() throws Exception {
		boot(false, "command.home.cooldown", false, "command.home.teleport.time.enabled", false);
		run("join Steve");
		assertTrue(run("Steve /home").contains("[Steve] [SHomes] You do not have a home! Set one with /sethome"));
		run("move Steve world 10.5 64 -3.25 12.7 -30.5", "Steve /sethome", "move Steve world 100 70 100");
		// Cooldown and countdown are off in this boot, so /home teleports within the same run.
		String printed = run("Steve /home");
		// The teleport line lists world, x, y, z, yaw and pitch; the y given as 64 prints as 64.0
		// because Location holds doubles.
		assertTrue(printed.contains("[Steve] teleported to world 10.5 64.0 -3.25 12.7 -30.5\n[Steve] sound ENTITY_ENDERMAN_TELEPORT"), printed);
		assertTrue(printed.contains("[Steve] [SHomes] Teleporting to your home..."), printed);
	}

	@Test
	void countdownIsCancelledByWalkingAway() throws Exception {
		boot(false);
		run("join Steve", "Steve /sethome", "move Steve world 100 70 100", "Steve /home");
		// One tick runs the countdown's first step, so the move below happens while it is under
		// way.
		ticks(1);
		assertTrue(run("move Steve world 102 70 100").contains("[Steve] [SHomes] You moved, teleport cancelled!"));
		// 100 ticks is longer than the 60-tick countdown that RulesTest measures, so a teleport
		// would have shown by now.
		assertFalse(ticks(100).contains("teleported"));
	}

	@Test
	void respawnAtHomeAfterDeath() throws Exception {
		boot(false);
		run("join Steve", "move Steve world 10.5 64 -3.25 12.7 -30.5", "Steve /sethome", "move Steve world 100 70 100");
		String printed = run("respawn Steve");
		assertTrue(printed.contains("[Steve] [SHomes] You respawned at your home.\n[Steve] respawned at world 10.5 64.0 -3.25 12.7 -30.5"), printed);
	}

	@Test
	void delhomeRemovesTheHome() throws Exception {
		boot(false);
		run("join Steve", "Steve /sethome");
		String printed = run("Steve /delhome");
		assertTrue(printed.contains("[Steve] sound ENTITY_ITEM_BREAK\n[Steve] [SHomes] Home deleted!"), printed);
		assertFalse(data().contains(home("Steve")));
		assertTrue(run("Steve /delhome").contains("[Steve] [SHomes] You do not have a home to delete!"));
	}

	@Test
	void shomesForAdminsAndTheConsole() throws Exception {
		boot(false);
		run("join Steve", "join Admin", "perm Admin shomes.admin", "join Alex");
		// shomes.admin opens /shomes here; Alex, who lacks it, is refused below.
		assertTrue(run("Admin /shomes").contains("[Admin]  /shomes home <player> - tp to player home"));
		assertTrue(run("Admin /shomes get Steve").contains("[Admin] [SHomes] This player dont have a home!"));
		run("move Steve world 10.5 64 -3.25 12.7 -30.5", "Steve /sethome");
		assertTrue(run("Admin /shomes get Steve").contains("[Admin] [SHomes] Name: Steve World: world X: 10.5 Y: 64.0 Z: -3.25 Yaw: 12.7 Pitch: -30.5"));
		assertTrue(run("Admin /shomes get Steve x").contains("[Admin] [SHomes] Name: Steve x: 10.5"));
		// The property name is echoed back with the case it was given in.
		assertTrue(run("Admin /shomes get Steve X").contains("[Admin] [SHomes] Name: Steve X: 10.5"));
		// A line that starts with / is run by the console, whose messages print without a player
		// tag.
		assertTrue(run("/shomes get Steve World").contains("[SHomes] Name: Steve World: world"));
		String printed = run("Admin /shomes home Steve");
		assertTrue(printed.contains("[Admin] teleported to world 10.5 64.0 -3.25 12.7 -30.5\n[Admin] [SHomes] Teleported to Steve's home!"), printed);
		// assertEquals on the whole output shows that the refusal is the only line printed.
		assertEquals("[Alex] [SHomes] You do not have permission!\n", run("Alex /shomes get Steve"));
		run("quit Steve");
		// After quit, Steve is no longer online, but his home is still found by name.
		assertTrue(run("Admin /shomes get Steve").contains("[Admin] [SHomes] Name: Steve World: world X: 10.5"));
		assertTrue(run("/shomes get Steve x").contains("[SHomes] Name: Steve x: 10.5"));
		assertTrue(run("Admin /shomes home Steve").contains("[Admin] [SHomes] Teleported to Steve's home!"));
	}

	@Test
	void apiAnswersOtherPlugins() throws Exception {
		boot(false);
		run("join Steve", "move Steve world 10.5 64 -3.25", "Steve /sethome", "move Steve world 100 70 100");
		Player steve = plugin.getServer().getPlayer("Steve");
		UUID id = steve.getUniqueId();
		assertTrue(plugin.api.playerHasHome(id));
		assertTrue(plugin.api.playerGetHome(id).contains("X: 10.5"));
		assertEquals("&fName: Steve y: 64.0", plugin.api.playerGetHomeProperty(id, "y"));
		plugin.api.Teleport(steve, plugin.api.LocateHomeOf(id));
		// The move that set this home gave no yaw or pitch, so the player kept the spawn's 0.0 and
		// 0.0, which the home stored and the teleport shows.
		assertEquals("[Steve] teleported to world 10.5 64.0 -3.25 0.0 0.0\n[Steve] sound ENTITY_ENDERMAN_TELEPORT\n", run());
	}

	@Test
	void debugLinesOnTheConsole() throws Exception {
		boot(false, "debug", true, "command.home.teleport.time.enabled", false);
		run("join Steve", "join Admin", "perm Admin shomes.admin");
		assertTrue(run("Steve /sethome").contains("[SHOMES] [DEBUG] Home seted!\nSteve created a home in world"));
		assertTrue(run("Steve /home").contains("Steve teleported to home from world to world"));
		assertTrue(run("Admin /shomes get Steve x").contains("Admin get data x of STEVE's home!"));
		assertTrue(run("Admin /shomes home Steve").contains("Admin teleported to Steve's home!"));
	}

	@Test
	void disabledWorldWarnsThePlayer() throws Exception {
		boot(false);
		run("join Steve");
		plugin.disworlds.add("world_nether");
		// getWorld prints nothing while the player's world is not in disworlds.
		plugin.getWorld(plugin.getServer().getPlayer("Steve"));
		assertEquals("", run());
		run("move Steve world_nether 0 64 0");
		plugin.getWorld(plugin.getServer().getPlayer("Steve"));
		assertEquals("[Steve] [SHomes] Homes are disabled in this world!\n", run());
	}
}
