/*
 * Runs the plug-in end to end through Server: each play call starts a new server on the same
 * temporary plugins folder, feeds it typed lines (join, kill, op, and commands with or without a
 * player name in front) and returns what it printed as a list of lines. The folder lasts for the
 * whole test method, so files written by one play call are read back by the next, and that is how
 * saved points are checked across restarts. Player messages arrive prefixed with the name in
 * brackets and with colour codes removed by Server.print, so assertions compare plain text. The
 * file helper reads the plug-in's YAML files straight from the Rewards folder to check stored
 * values.
 */
package com.gmail.bruno.Rewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RewardsTest {
	/**
	 * JUnit fills this with a new empty directory for each test method, so each test starts with
	 * no saved files.
	 */
	@TempDir
	File plugins;

	private List<String> play(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The lines are joined with newlines so run reads them one at a time; run returns only at
		// end of input, after onDisable, so output printed on shutdown is captured too.
		new Server(plugins, new PrintStream(out, true, "UTF-8")).run(new BufferedReader(new StringReader(String.join("\n", lines))));
		return out.toString("UTF-8").lines().toList();
	}

	private FileConfiguration file(String name){
		return YamlConfiguration.loadConfiguration(new File(plugins, "Rewards/" + name));
	}

	/**
	 * Counts exact whole-line matches, for messages that must appear a set number of times rather
	 * than just once.
	 */
	private long count(List<String> lines, String line){
		return lines.stream().filter(line::equals).count();
	}

	@Test
	public void firstStartWritesTheFilesAndLaterStartsKeepThePoints() throws Exception {
		// An empty script only enables and disables the plug-in, and that alone is expected to
		// write all three files.
		play();
		assertEquals("Your points", file("config.yml").getString("Messages.askPoints"));
		assertTrue(new File(plugins, "Rewards/kits.yml").isFile());
		assertTrue(new File(plugins, "Rewards/playerPoints.yml").isFile());
		// This second start records one kill, and the third start must still report 1, which only
		// holds if the point survived in playerPoints.yml.
		play("join Steve", "kill Steve");
		assertTrue(play("join Steve", "Steve /rewards points").contains("[Steve] [Rewards] Your points: 1"));
	}

	@Test
	public void joinGreetsEveryOnlinePlayer() throws Exception {
		List<String> lines = play("join Steve", "join Alex");
		assertTrue(lines.contains("[Steve] Alex has joined. Kill creatures to earn points for kits!"));
		assertTrue(lines.contains("[Alex] Alex has joined. Kill creatures to earn points for kits!"));
	}

	@Test
	public void killsEarnTheKillerPointsAndOtherDeathsNone() throws Exception {
		// A bare kill fires a death whose killer is null; the two named kills give 2, and no entry
		// may be stored under the name null.
		play("join Steve", "kill Steve", "kill", "kill Steve");
		assertEquals(2, file("playerPoints.yml").getInt("Players.Steve.points"));
		assertNull(file("playerPoints.yml").getString("Players.null.points"));
	}

	@Test
	public void pointsGoToPlayersOnly() throws Exception {
		// A command line with no player name in front is sent by the console.
		List<String> lines = play("join Steve", "Steve /rewards points", "/rewards points");
		assertTrue(lines.contains("[Steve] [Rewards] Your points: 0"));
		assertTrue(lines.contains("[Rewards] Only a player can use this command"));
	}

	@Test
	public void rewardsAndHelpShowTheUsage() throws Exception {
		List<String> lines = play("join Steve", "Steve /rewards", "Steve /rewards help");
		// Both /rewards and /rewards help must print the usage, so each usage line is counted
		// twice.
		assertEquals(2, count(lines, "[Steve] [Rewards] /rewards kits lists the kits"));
		assertEquals(2, count(lines, "[Steve] [Rewards] /rewards kits <kitName> buys a kit with your points"));
		assertEquals(2, count(lines, "[Steve] [Rewards] /rewards kits <kitName> help lists the items of a kit"));
	}

	@Test
	public void kitsListsTheKitNames() throws Exception {
		assertTrue(play("join Steve", "Steve /rewards kits").contains("[Steve] [Rewards] Available kits: [Food, Warrior]"));
	}

	@Test
	public void aKitCostsPointsAndGivesItsItems() throws Exception {
		FileConfiguration kits = file("kits.yml");
		// Adds an item name that matches no Material, so getMaterial returns null for it.
		kits.set("Kits.kit1.contents.item2", "NOPE");
		kits.save(new File(plugins, "Rewards/kits.yml"));
		// Four kills give 4 points; ending with 1 means 3 were spent in total, and with the sword
		// and helmet each given once, only one of the two requests that differ only in case
		// delivers the kit.
		List<String> lines = play("join Steve", "kill Steve", "kill Steve", "kill Steve", "kill Steve", "Steve /rewards kits warrior", "Steve /rewards kits Warrior", "Steve /rewards kits Nope", "Steve /rewards kits Food");
		assertEquals(1, count(lines, "Steve gets 1 x IRON_SWORD"));
		assertEquals(1, count(lines, "Steve gets 1 x IRON_HELMET"));
		assertEquals(1, file("playerPoints.yml").getInt("Players.Steve.points"));
		assertTrue(lines.contains("[Steve] [Rewards] You do not have enough points for this kit"));
		assertTrue(lines.contains("[Steve] [Rewards] That kit does not exist"));
	}

	@Test
	public void kitHelpListsItsItems() throws Exception {
		List<String> lines = play("join Steve", "Steve /rewards kits Food help");
		assertTrue(lines.containsAll(List.of("[Steve] - BREAD", "[Steve] - APPLE")));
	}

	@Test
	public void giveGivesTheItems() throws Exception {
		// Only Steve is made op, and Player.hasPermission returns the op flag, so Alex's give must
		// be refused.
		List<String> lines = play("join Steve", "join Alex", "op Steve", "Steve /rewards give APPLE 5", "Alex /rewards give APPLE 5");
		assertEquals(1, count(lines, "Steve gets 5 x APPLE"));
		assertEquals(0, count(lines, "Alex gets 5 x APPLE"));
	}

	@Test
	public void aFailedSaveLogsTheMessage() throws Exception {
		// A directory at the path of playerPoints.yml makes writing that file fail, so saving
		// after the kill hits an IOException.
		new File(plugins, "Rewards/playerPoints.yml").mkdirs();
		List<String> logged = new ArrayList<String>();
		// Server.getLogger returns this same named logger; the handler is removed in finally so it
		// does not keep collecting in later tests that share the JVM's logger.
		Logger logger = Logger.getLogger("Minecraft");
		Handler handler = new StreamHandler(){
			public void publish(LogRecord record){
				logged.add(record.getMessage());
			}
		};
		logger.addHandler(handler);
		try{
			play("join Steve", "kill Steve");
		}
		finally{
			logger.removeHandler(handler);
		}
		assertTrue(logged.contains("Could not save the file"));
	}
}
