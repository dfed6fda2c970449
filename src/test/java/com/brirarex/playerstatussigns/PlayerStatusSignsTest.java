/*
 * Each test writes YAML files into a new temporary directory, builds a Server there from the
 * compiled classes and feeds it console lines, with every line of output collected in one byte
 * stream. start and run return only what their own lines printed, and sign reads one sign back
 * through the show line. Files must be written before start, because the Server constructor reads
 * worlds.yml and enables the plug-in. Tick counts in the assertions are exact, since the scheduler
 * advances only on tick lines.
 */
package com.brirarex.playerstatussigns;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the plug-in on the stand-in server, as plugin.yml names it, and drives it with console lines.
 */
class PlayerStatusSignsTest {
	static final String CONFIG = "plugins/PlayerStatusSigns/config.yml";
	static final String SIGNS = "plugins/PlayerStatusSigns/signs.yml";
	/**
	 * Config text that turns the repeating refresh off, so a test sees only the delayed refreshes
	 * its own lines cause.
	 */
	static final String NO_TIMER = "refresh timer: false\n";
	
	@TempDir
	File dir;
	/**
	 * Every start in a test writes to this one stream, so a restarted server's text follows the
	 * earlier server's text; start and run slice from the size before their lines.
	 */
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	
	void write(String path, String text) throws Exception {
		new File(dir, path).getParentFile().mkdirs();
		// Appends, so a second write extends the file: the indented entries written to SIGNS after
		// seed land under the signs: key that seed wrote.
		Files.writeString(new File(dir, path).toPath(), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}
	
	String read(String path) throws Exception {
		return Files.readString(new File(dir, path).toPath());
	}
	
	/** Two signs with four lines each, registered for Alex and Steve, both made by Steve. */
	void seed() throws Exception {
		write("worlds.yml", "world: {0 64 0: [a, b, c, d], 1 64 0: [a, b, c, d]}");
		write(SIGNS, "signs:\n  0: {world: world, x: 0, y: 64, z: 0, name: Alex, owner: Steve}\n"
				+ "  1: {world: world, x: 1, y: 64, z: 0, name: Steve, owner: Steve}\n");
	}
	
	String start(String... lines) throws Exception {
		int from = out.size();
		// target/classes holds the compiled plug-in and its plugin.yml; onEnable runs inside this
		// constructor, so what it logs is part of the text start returns.
		server = new Server(dir, new File("target/classes"), new PrintStream(out, true));
		run(lines);
		return out.toString().substring(from);
	}
	
	String run(String... lines) throws Exception {
		int from = out.size();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString().substring(from);
	}
	
	/** Runs the lines, then gives the lines of the sign at world 0 64 0. */
	String sign(String... lines) throws Exception {
		run(lines);
		// show prints "world 0 64 0: l1|l2|l3|l4" with colour codes stripped, so dropping the
		// prefix and the trailing newline leaves the four lines.
		return run("show world 0 64 0").replace("world 0 64 0: ", "").trim();
	}
	
	static int count(String text, String part) {
		// A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
		// matches: "xAxA" split on "A" gives x, x and an empty piece, so 3 - 1 = 2. Pattern.quote
		// makes parts such as "[Eve]" match literally.
		return text.split(Pattern.quote(part), -1).length - 1;
	}
	
	@Test
	void enableWritesConfigAndKeepsOnlySignsThatStand() throws Exception {
		seed();
		// Sign 2 is registered where worlds.yml has no sign, and sign 3 is in a world the server
		// does not have, so enabling reports two failures and drops both.
		write(SIGNS, "  2: {world: world, x: 2, y: 64, z: 0, name: Bob, owner: Steve}\n"
				+ "  3: {world: nowhere, x: 0, y: 64, z: 0, name: Eve, owner: Steve}\n");
		assertEquals(2, count(start(), "Failed to find sign"));
		// config.yml did not exist before start, so this value from the jar's config.yml reached
		// the file during enable.
		assertTrue(read(CONFIG).contains("refresh timer timeout: 30\n"));
		assertFalse(read(SIGNS).contains("Bob") || read(SIGNS).contains("Eve"));
		assertEquals("[Status]|Alex|Offline|d", sign("pss refresh"));
	}
	
	@Test
	void createdSignShowsStatusAfterTwentyTicksAndIsSaved() throws Exception {
		write(CONFIG, NO_TIMER);
		assertTrue(start("join Steve op", "tick 10", "sign Steve world 0 64 0 [pstatus]|Steve||")
				.contains("[Steve] Succesfully created a Player Status Sign at world 0 64 0"));
		assertEquals("[pstatus]|Steve||", sign("tick 19"));
		// The nineteen earlier ticks left the typed text; the twentieth tick after creation is the
		// first one to show the status.
		assertEquals("[Status]|Steve|Online|", sign("tick 1"));
		assertTrue(read(SIGNS).contains("name: Steve"));
	}
	
	@Test
	void signShowsConfiguredLinesButNullLinesAndTheFourth() throws Exception {
		// 'on' and 'null' are quoted because YAML would read them unquoted as true and as no
		// value; the string null leaves the typed line in place.
		write(CONFIG, NO_TIMER + "status_online: 'on'\nstatus_offline: '$off'\nline 1: '%player% is %status%'\nline 2: 'null'\nline 3: '%status%!'\n");
		start("join Steve op", "join alex", "sign Steve world 1 64 0 [pstatus]||$Bob|");
		// Alex joined as alex yet reads on, so names match in any case; the fourth line keeps its
		// typed text.
		assertEquals("Alex is on|Alex|on!|four", sign("sign Steve world 0 64 0 [pstatus]|Alex||four", "tick 20"));
		// With the second line empty, the name comes from the third line; $Bob is not online, so
		// each status reads $off and the empty second line stays empty.
		assertEquals("world 1 64 0: $Bob is $off||$off!|\n", run("show world 1 64 0"));
	}
	
	@Test
	void refreshTimerRunsFiveTicksAfterEnableThenEveryTimeout() throws Exception {
		seed();
		write(CONFIG, "refresh timer timeout: 1\n");
		start("join Alex");
		assertEquals("a|b|c|d", sign("tick 4"));
		assertEquals("[Status]|Alex|Online|d", sign("tick 1"));
		// With the timer on, a quit schedules no refresh of its own: the sign reads Online until
		// tick 25, the timer's run 20 ticks after tick 5, so a timeout of 1 means 20 ticks.
		assertEquals("[Status]|Alex|Online|d", sign("quit Alex", "tick 19"));
		assertEquals("[Status]|Alex|Offline|d", sign("tick 1"));
	}
	
	@Test
	void withoutTimerJoinAndQuitRefreshAfterTenTicks() throws Exception {
		seed();
		write(CONFIG, NO_TIMER);
		start("join Alex");
		assertEquals("a|b|c|d", sign("tick 9"));
		assertEquals("[Status]|Alex|Online|d", sign("tick 1"));
		assertEquals("[Status]|Alex|Offline|d", sign("quit Alex", "tick 10"));
	}
	
	@Test
	void breakingStatusSignUnregistersIt() throws Exception {
		seed();
		start("join Steve");
		assertTrue(run("break Steve world 0 64 0").contains("[Steve] Player Status Sign removed!"));
		run("pss save");
		assertFalse(read(SIGNS).contains("Alex"));
	}
	
	@Test
	void breakingSaysNothingWhenSendWarningIsOff() throws Exception {
		seed();
		write(CONFIG, "send warning: false\n");
		assertFalse(start("join Steve", "break Steve world 0 64 0").contains("removed"));
	}
	
	@Test
	void helpListsOnlyWhatTheSenderMayUse() throws Exception {
		String help = start("join Bob playerstatussigns.help playerstatussigns.setline", "as Bob pss");
		assertTrue(help.contains("[Bob] /pss help create") && help.contains("[Bob] /pss setline"));
		assertFalse(help.contains("/pss refresh"));
		assertTrue(run("pss help").contains("[console] /pss save"));
		assertTrue(run("as Bob pss help create").contains("[Bob] To create a status sign"));
	}
	
	@Test
	void refreshUpdatesEverySign() throws Exception {
		seed();
		write(CONFIG, NO_TIMER);
		assertTrue(start("join Steve", "pss refresh", "show world 0 64 0", "show world 1 64 0").contains("[console] Succesfully updated the player signs!\n"
				+ "world 0 64 0: [Status]|Alex|Offline|d\nworld 1 64 0: [Status]|Steve|Online|d\n"));
	}
	
	@Test
	void refreshDropsRegisteredPlaceWithoutSign() throws Exception {
		write(CONFIG, NO_TIMER);
		// Two creations at one place followed by a break leave a registration there with no sign,
		// which the refresh reports and drops; the saved file is then an empty YAML map.
		start("join Steve op", "sign Steve world 0 64 0 [pstatus]|A||", "sign Steve world 0 64 0 [pstatus]|A||", "break Steve world 0 64 0");
		assertTrue(run("pss refresh").contains("Removed an invalid player status sign!"));
		run("pss save");
		assertEquals("{}\n", read(SIGNS));
	}
	
	@Test
	void saveWritesSignsYml() throws Exception {
		write(CONFIG, NO_TIMER);
		start("join Steve op", "sign Steve world 0 64 0 [pstatus]|Alex||");
		assertFalse(read(SIGNS).contains("Alex"));
		assertTrue(run("pss save").contains("[console] Succesfully saved the player signs!"));
		assertTrue(read(SIGNS).contains("name: Alex"));
	}
	
	@Test
	void setlineSetsLineOfOwnSignJoinedAndCut() throws Exception {
		seed();
		start("join Steve playerstatussigns.setline", "look Steve world 0 64 0");
		assertTrue(run("as Steve pss setline 1 hello there big world").contains("[Steve] Succesfully changed sign text."));
		// The words are joined with spaces and cut to sixteen characters: "hello there big world"
		// keeps "hello there big ", trailing space included.
		assertEquals("hello there big |b|c|d", sign());
	}
	
	@Test
	void unknownSubcommandShowsUsage() throws Exception {
		start();
		// The executor returns false, so the server prints the plugin.yml usage with the label pss
		// in place of <command>.
		assertEquals("[console] /pss [help [create]|refresh|save|setline <line> <text>]\n", run("pss foo"));
	}
	
	@Test
	void stopSavesSignsAndNextStartRegistersEachOnce() throws Exception {
		write(CONFIG, NO_TIMER);
		start("join Steve op", "sign Steve world 0 64 0 [pstatus]|A||", "sign Steve world 1 64 0 [pstatus]|B||", "sign Steve world 2 64 0 [pstatus]|C||", "tick 20", "break Steve world 0 64 0");
		// stop runs onDisable and writes worlds.yml, so the next start finds both the signs still
		// standing and their registrations.
		server.stop();
		String said = start();
		assertEquals(2, count(said, "Registering sign at"));
		assertTrue(said.contains("world 1 64 0 with name: B") && said.contains("world 2 64 0 with name: C"));
	}
	
	@Test
	void createIsRefusedWithoutPermissionOrName() throws Exception {
		String said = start("join Eve", "join Steve op", "sign Eve world 0 64 0 [pstatus]|Steve||", "sign Steve world 1 64 0 [PStatus]|||", "show world 1 64 0", "pss save");
		assertTrue(said.contains("[Eve] You do not have permission to create a Player Status Sign."));
		// "[PStatus]" is still taken as a status sign but refused for its empty name; "no sign at"
		// shows the block was gone after the event, since the server writes the typed text only
		// while a sign stands there.
		assertTrue(said.contains("[Steve] No name was found") && said.contains("no sign at world 1 64 0"));
		assertEquals("{}\n", read(SIGNS));
	}
	
	@Test
	void commandsAreRefusedWithoutPermissionOrRightTarget() throws Exception {
		seed();
		start("join Eve", "join Bob playerstatussigns.setline", "join Ann playerstatussigns.setline playerstatussigns.admin", "look Ann world 0 64 0");
		assertEquals(4, count(run("as Eve pss help", "as Eve pss refresh", "as Eve pss save", "as Eve pss setline 1 x"), "[Eve] You do not have permission to use this command."));
		assertTrue(run("pss setline 1 x").contains("[console] This is a player only command"));
		assertEquals(2, count(run("as Bob pss setline", "as Bob pss setline one x"), "Wrong usage."));
		assertTrue(run("as Bob pss setline 1 x").contains("You must point towards a sign."));
		assertTrue(run("sign Bob world 5 64 0 plain|||", "look Bob world 5 64 0", "as Bob pss setline 1 x").contains("only works on player status signs."));
		assertTrue(run("look Bob world 0 64 0", "as Bob pss setline 1 x").contains("You can only change signs created by your self."));
		assertEquals(2, count(run("as Ann pss setline 0 x", "as Ann pss setline 5 x"), "Please select a line between 1 and 4."));
		assertEquals("a|b|c|x", sign("as Ann pss setline 4 x"));
	}
}
