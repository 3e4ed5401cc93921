// A stand-in for the Bukkit server API, which no registry here serves: only what EasyCourt calls.
package org.bukkit.command;

public class Command {
}
