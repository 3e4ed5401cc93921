// A stand-in for the Bukkit server API, which no registry here serves: only what EasyCourt calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final Server server;
	private final String name;
	private final boolean op;
	private Location location;

	public Player(Server server, String name, boolean op, Location location) {
		this.server = server;
		this.name = name;
		this.op = op;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public Server getServer() {
		return server;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always succeeds and prints the move, unlike Bukkit, where a cancelled event makes teleport
	 * return false.
	 */
	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " teleported to " + location);
		return true;
	}
}
