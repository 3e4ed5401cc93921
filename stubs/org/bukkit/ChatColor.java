// A stand-in for the Bukkit server API, which no registry here serves: only what EasyCourt calls.
package org.bukkit;

public enum ChatColor {

	GREEN('a'), RED('c'), GOLD('6'), AQUA('b'), DARK_AQUA('3'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
