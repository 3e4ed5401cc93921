/*
 * Runs the EasyCourt plug-in through host.Console, which reads plugin.yml, builds its main class
 * on a fresh Server and enables it, then checks chat lines, saved config values, teleports and the
 * public courtStarted flag. Each test gets a new temporary plugins folder and four online players,
 * and everything printed to standard output is captured in one buffer. The type helper clears that
 * buffer before each command, so every assertion sees only what that one command printed. Most
 * court tests call setUpCourt first, because the court spot, the judge and the jury must exist
 * before sessions, suits or verdicts do anything.
 */
package me.Selvanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Console;

/** Drives EasyCourt through the stand-in server as the console loads it; alice is an op at the court spot. */
class EasyCourtTest {

	/**
	 * JUnit hands each test a new empty directory, so no config.yml carries over between tests;
	 * the plug-in's data lives in folder/EasyCourt.
	 */
	@TempDir
	File folder;
	/**
	 * Kept so restore can put the real stream back after start has replaced it.
	 */
	private final PrintStream stdout = System.out;
	/**
	 * Collects every line printed by players, the console and the server.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private EasyCourt plugin;
	private Server server;
	private Player alice, bob, carol, dave;

	@BeforeEach
	void start() throws Exception {
		// Autoflush makes each println reach the buffer at once, and the redirect comes before
		// Console.start so that lines printed while enabling are captured too.
		System.setOut(new PrintStream(out, true));
		// Console.start also makes this test's Server the one Bukkit.getServer() returns,
		// replacing any earlier test's server.
		plugin = (EasyCourt) Console.start(folder);
		server = plugin.getServer();
		// Only alice is an op, and her spot 10 64 -5 becomes the court spot that assertAtCourt
		// expects.
		alice = join("alice", true, 10, 64, -5);
		bob = join("bob", false, 1, 70, 2);
		carol = join("carol", false, 0, 0, 0);
		// dave starts at 5 5 5, so tests can show he stays put when he is not involved.
		dave = join("dave", false, 5, 5, 5);
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	private Player join(String name, boolean op, int x, int y, int z) {
		// Each player gets his own World object, which works because Location.toString compares
		// only the world's name.
		Player player = new Player(server, name, op, new Location(new World("world"), x, y, z));
		server.join(player);
		return player;
	}

	/** The player or console types /line; returns what the server printed. */
	private String type(CommandSender sender, String line) {
		out.reset();
		// dispatchCommand first prints "<sender> issued server command: /<line>", and it turns
		// unknown commands and runtime exceptions into chat messages, so a failure shows up as a
		// missing line rather than as a thrown exception.
		server.dispatchCommand(sender, line);
		return out.toString();
	}

	private static void assertTold(String output, String name, String message) {
		// Player.sendMessage prints "[name] message", so matching the prefix and the suffix lets
		// colour codes sit between them; the whole output is the failure message.
		assertTrue(output.lines().anyMatch(line -> line.startsWith("[" + name + "] ") && line.endsWith(message)), output);
	}

	/** bob becomes the judge, carol joins the jury, and alice sets the court at her spot, then walks off. */
	private void setUpCourt() {
		type(alice, "setjudge bob");
		type(carol, "jury join");
		// setcourt takes alice's current spot, so she must set it before she moves.
		type(alice, "setcourt");
		// Moving alice to 0 0 0 lets assertAtCourt prove she is teleported back later.
		alice.teleport(new Location(new World("world"), 0, 0, 0));
	}

	private static void assertAtCourt(Player... players) {
		for (Player player : players) {
			// Location.toString gives the block coordinates, for example "world 10 64 -5", and the
			// player's name labels a failure.
			assertEquals("world 10 64 -5", player.getLocation().toString(), player.getName());
		}
	}

	@Test
	void enableSavesDefaultsAndRestartKeepsCourtJudgeAndJury() throws Exception {
		// The file already exists straight after enable and holds the Jury_Members key from the
		// jar's defaults.
		assertTrue(Files.readString(new File(folder, "EasyCourt/config.yml").toPath()).contains("Jury_Members"));
		setUpCourt();
		type(bob, "court start");
		// onDisable, then a second start on the same folder, makes the new instance read
		// everything back from config.yml on disk.
		plugin.onDisable();
		EasyCourt restarted = (EasyCourt) Console.start(folder);
		assertEquals("bob", restarted.getConfig().getString("judge"));
		assertEquals(-5, restarted.getConfig().getInt("Court Location.z"));
		assertEquals(List.of("carol"), restarted.getConfig().getStringList("Jury_Members"));
		// bob started a session before the restart, yet the new instance begins with no session.
		assertFalse(restarted.courtStarted);
	}

	@Test
	void setcourtStoresTheOpsBlock() {
		assertTold(type(alice, "setcourt"), "alice", "Court position set!");
		assertEquals(64, plugin.getConfig().getInt("Court Location.y"));
	}

	@Test
	void setjudgeNamesAnOnlinePlayer() {
		String output = type(alice, "setjudge bob");
		assertTold(output, "alice", "Judge set!");
		// The new judge is told as well as the op who named him.
		assertTold(output, "bob", "You are now this server's judge!");
		assertEquals("bob", plugin.getConfig().getString("judge"));
	}

	@Test
	void juryJoinAndLeave() {
		assertTold(type(carol, "jury join"), "carol", "You are now a member of the court's jury!");
		assertTold(type(carol, "jury join"), "carol", "You are already a member of the jury!");
		// The refused second join leaves exactly one entry.
		assertEquals(List.of("carol"), plugin.getConfig().getStringList("Jury_Members"));
		type(carol, "jury leave");
		assertEquals(List.of(), plugin.getConfig().getStringList("Jury_Members"));
		// Writing 20 names straight into the in-memory config makes the next join count as over a
		// full jury.
		plugin.getConfig().set("Jury_Members", Collections.nCopies(20, "x"));
		assertTold(type(carol, "jury join"), "carol", "The court's jury is full!");
	}

	@Test
	void courtStartBringsJudgeCallerAndJury() {
		setUpCourt();
		// The judge gets the start message even though alice started the session.
		assertTold(type(alice, "court start"), "bob", "Court session starting...");
		// The caller, the judge and the jury are all moved to the court spot.
		assertAtCourt(alice, bob, carol);
		assertTrue(plugin.courtStarted);
		// Once bob quits, getPlayer no longer finds him, so the judge counts as offline.
		server.quit("bob");
		assertTold(type(alice, "court start"), "alice", "A court session can only be started when the judge is online!");
	}

	@Test
	void courtEndEndsAStartedSession() {
		setUpCourt();
		type(bob, "court start");
		// dave has no part in the case, so the end message reaches every online player.
		assertTold(type(alice, "court end"), "dave", "The court session has finished!");
		assertFalse(plugin.courtStarted);
		// A second end is refused because the first one cleared the flag.
		assertTold(type(alice, "court end"), "alice", "The court session never started!");
	}

	@Test
	void courtWithAPlayerBringsHimToo() {
		setUpCourt();
		server.quit("bob");
		assertTold(type(alice, "court bring dave"), "alice", "A court session can only be started when the judge is online!");
		// The refused request teleports no one.
		assertEquals("world 5 5 5", dave.getLocation().toString());
		// The same Player object rejoins, keeping his spot, and the config still names bob as
		// judge.
		server.join(bob);
		assertTold(type(alice, "court bring dave"), "dave", "alice requested you to be in the court session about to start. Teleporting you to the court...");
		assertAtCourt(alice, dave, bob, carol);
		assertTrue(plugin.courtStarted);
	}

	@Test
	void sueBringsBothSidesJudgeAndJury() {
		setUpCourt();
		// A suit starts a session by itself, with no court start.
		String output = type(dave, "sue alice 50");
		assertTold(output, "dave", "You have sued alice");
		assertTold(output, "alice", "You were just sued by dave for $50");
		assertAtCourt(dave, alice, bob, carol);
		assertTrue(plugin.courtStarted);
	}

	@Test
	void innocentEndsTheSession() {
		setUpCourt();
		type(dave, "sue bob 50");
		// A name that is not online leaves the session running.
		type(bob, "innocent zed");
		assertTrue(plugin.courtStarted);
		// The name is matched regardless of case, and the broadcast uses the player's own name;
		// alice, a bystander, receives it.
		assertTold(type(bob, "innocent DAVE"), "alice", "dave was found innocent!");
		assertFalse(plugin.courtStarted);
		assertTold(type(bob, "innocent dave"), "bob", "A court session has not been started yet! To do so do /courtstart <this is optional, a player that is involved in the case >");
	}

	@Test
	void guiltyTellsBroadcastsMovesMoneyAndEndsTheSession() {
		setUpCourt();
		type(dave, "sue carol 50");
		// One argument and two arguments each have their own usage text, and both are asserted
		// word for word.
		assertTold(type(bob, "guilty carol"), "bob", "Too few arguments! Do /guitly <player who is guilty> <amount of money> <player who that money goes to>");
		assertTold(type(bob, "guilty carol 50"), "bob", "To few arguments! Do /guilty <player who is guilty> <amount of money> <player who that money goes to>");
		assertTold(type(bob, "guilty zed 50 dave"), "bob", "The guilty player and the player who gets the money must both be online!");
		assertTold(type(bob, "guilty carol fifty dave"), "bob", "The amount of money must be a number! Do /guilty <player who is guilty> <amount of money> <player who that money goes to>");
		String output = type(bob, "guilty carol 50 dave");
		assertTold(output, "carol", "You are guilty!");
		assertTold(output, "alice", "carol was found guilty!");
		// No plug-in here registers eco or money, so these commands only get an unknown-command
		// reply, but the server still prints the issued line that is checked; the trailing newline
		// keeps a longer line such as "/eco take carol 500" from matching.
		for (String command : List.of("eco take carol 50", "eco give dave 50", "money take carol 50", "money give dave 50")) {
			assertTrue(output.contains("CONSOLE issued server command: /" + command + "\n"), output);
		}
		assertFalse(plugin.courtStarted);
	}

	@Test
	void easycourtShowsAdminLinesToOpsAlone() {
		assertTold(type(alice, "easycourt"), "alice", "EasyCourt Commands [Admin]:");
		String output = type(carol, "easycourt");
		assertTold(output, "carol", "---- EasyCourt v1.0 ----");
		// Non-ops get the header but no admin section.
		assertFalse(output.contains("[Admin]"));
	}

	@Test
	void onlyOpsAndTheJudgeMayActForTheCourt() {
		setUpCourt();
		assertTold(type(bob, "setcourt"), "bob", "Only OPs can set the court location!");
		assertTold(type(bob, "setjudge carol"), "bob", "Only OPs can set judges!");
		assertTold(type(carol, "court start"), "carol", "Only OPs and the judge can start a court session!");
		assertTold(type(carol, "court bring dave"), "carol", "Only OPs and the judge can start a court session!");
		assertTold(type(alice, "innocent dave"), "alice", "Only the judge can say if someone is guilty!");
		assertTold(type(alice, "guilty dave 5 carol"), "alice", "Only the judge can say if someone is guilty!");
		// bob's refused setjudge leaves him as the judge.
		assertEquals("bob", plugin.getConfig().getString("judge"));
		assertFalse(plugin.courtStarted);
	}

	@Test
	void wrongArgumentsAndOfflinePlayersAreRefused() {
		setUpCourt();
		assertTold(type(alice, "setjudge"), "alice", "/setjudge <target player>");
		assertTold(type(alice, "setjudge zed"), "alice", "Target player is not online!");
		assertTold(type(dave, "sue carol"), "dave", "Too few arguments! Do /sue <player> <amount of money>");
		assertTold(type(dave, "sue carol 5 6"), "dave", "Too many arguments! Do /sue <player> <amount of money>");
		assertTold(type(dave, "sue zed 5"), "dave", "The player you are trying to sue is not online!");
		assertTold(type(dave, "sue carol lots"), "dave", "The amount of money must be a number! Do /sue <player> <amount of money>");
		// The console is not a Player, so every EasyCourt command is refused to it, even though it
		// counts as an op.
		assertTold(type(server.getConsoleSender(), "court end"), "CONSOLE", "Only players can use EasyCourt commands!");
		server.quit("bob");
		// With the judge offline, a suit is refused before anyone is teleported.
		assertTold(type(dave, "sue carol 5"), "dave", "The judge is not online or has not been set!");
		assertFalse(plugin.courtStarted);
	}
}
