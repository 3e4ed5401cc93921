// A stand-in for the Bukkit server API, which no registry here serves: only what EasyCourt calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private final JavaPlugin plugin;
	private final Set<String> commands;
	private final List<Player> players = new ArrayList<>();
	private final CommandSender console = new CommandSender() {

		public String getName() {
			return "CONSOLE";
		}

		public boolean isOp() {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println("[CONSOLE] " + message);
		}
	};

	/** The plug-in and the commands that its plugin.yml declares; this becomes Bukkit.getServer(). */
	public Server(JavaPlugin plugin, Set<String> commands) {
		this.plugin = plugin;
		this.commands = commands;
		Bukkit.server = this;
	}

	public void join(Player player) {
		players.add(player);
		System.out.println(player.getName() + " joined the game");
	}

	public void quit(String name) {
		players.remove(getPlayer(name));
		System.out.println(name + " left the game");
	}

	/**
	 * Only a whole name matches here, ignoring case, unlike Bukkit's getPlayer, which also matches
	 * a name prefix.
	 */
	public Player getPlayer(String name) {
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * A fresh copy here; Bukkit returns a read-only view of the players.
	 */
	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players);
	}

	public void broadcastMessage(String message) {
		for (Player player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		System.out.println(sender.getName() + " issued server command: /" + commandLine);
		String[] words = commandLine.trim().split(" +");
		if (!commands.contains(words[0].toLowerCase())) {
			sender.sendMessage("Unknown command: /" + words[0]);
			return false;
		}
		try {
			return plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			System.out.println("Exception while executing /" + commandLine + ": " + e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			return false;
		}
	}
}
