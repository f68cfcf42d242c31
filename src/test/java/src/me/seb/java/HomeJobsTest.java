package src.me.seb.java;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class HomeJobsTest extends ServerHarness {
	@Test
	void sethomeThenHomeCountsDownAndTeleports() throws Exception {
		boot(false);
		run("join Steve", "move Steve world 10.5 64 -3.25 12 -30");
		String printed = run("Steve /sethome");
		assertTrue(printed.contains("[Steve] [SHomes] Home set, Steve!"), printed);
		assertTrue(printed.contains("[Steve] sound ENTITY_PLAYER_LEVELUP"), printed);
		String home = "data." + plugin.getServer().getPlayer("Steve").getUniqueId();
		assertEquals(10.5, data().getDouble(home + ".x"));
		assertEquals("world", data().getString(home + ".world"));

		run("move Steve world 100 70 100", "Steve /home");
		assertEquals("[Steve] [SHomes] Teleporting in 3...\n", ticks(1));
		assertTrue(ticks(40).contains("Teleporting in 1..."));
		printed = ticks(20);
		assertTrue(printed.contains("[Steve] [SHomes] Teleporting to your home..."), printed);
		assertTrue(printed.contains("[Steve] teleported to world 10.5 64.0 -3.25 12.0 -30.0"), printed);
	}
}
