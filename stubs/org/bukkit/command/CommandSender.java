// A stand-in for the Bukkit server API, which no registry here serves: only what EasyCourt calls.
package org.bukkit.command;

public interface CommandSender {

	String getName();

	boolean isOp();

	void sendMessage(String message);
}
