/*
 * Runs a simple courtroom on a Bukkit server through chat commands, all handled in one onCommand
 * that branches on the command label. The court position (block x, y and z), the judge's name and
 * the jury's name list live in the plugin config and are saved straight after each change, so they
 * last across restarts. The in-memory courtStarted flag marks an open session and starts out false
 * on every load. The expected order is: an OP sets the court and the judge, players join the jury,
 * a session opens through /court start, /court with a target or /sue, and it closes through /court
 * end, /innocent or /guilty.
 */
package me.Selvanex;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyCourt extends JavaPlugin {

	public boolean judgeSet;
	public boolean courtSet;
	public static EasyCourt plugin;
	/**
	 * Kept only in memory, never in the config. The session-opening paths (court start, court with
	 * a target, sue) set it, and court end, a matching innocent verdict and a completed guilty
	 * verdict clear it.
	 */
	public boolean courtStarted = false;

	public void onEnable() {
		
		// copyDefaults(true) fills in any keys missing from the loaded config with defaults from
		// the bundled config, and the save then writes the result to disk so the file exists from
		// the first start.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	public void onDisable() {
		
		// Every command that changes the config already saves right away, so this last save writes
		// the same state again.
		saveConfig();
	}

	/**
	 * Every branch treats the sender as a Player, so any other sender, such as the console, is
	 * turned away before the label is checked.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		if (!(sender instanceof Player)) {
			
			sender.sendMessage(ChatColor.RED + "Only players can use EasyCourt commands!");
			return true;
		}
		
		Player player = (Player) sender;
		// Read fresh on each command. The jury branch edits this copy and writes the whole list
		// back with set, which replaces the stored list rather than merging into it.
		List<String> juryMembers = getConfig().getStringList("Jury_Members");
		String verdict = "innocent";
		
		if (commandLabel.equalsIgnoreCase("setcourt")) {
			
			if (player.isOp()) {
				
				// Only whole block coordinates are stored, and no world. Standing at 10.7, 64.0,
				// -3.2 stores 10, 64, -4, because getBlockZ floors. Later teleports pair these
				// numbers with the moving player's own current world.
				getConfig().set("Court Location.x", player.getLocation().getBlockX());
				getConfig().set("Court Location.y", player.getLocation().getBlockY());
				getConfig().set("Court Location.z", player.getLocation().getBlockZ());
				saveConfig();
				
				player.sendMessage(ChatColor.GREEN + "Court position set!");
				
			} else {
				
				player.sendMessage(ChatColor.RED + "Only OPs can set the court location!");
				return true;
				
			}
			
			return true;
			
		}
		
		if (commandLabel.equalsIgnoreCase("setjudge")) {
			
			if (player.isOp()) {
				
				// No argument only prints the usage line. Two or more arguments match neither
				// check and end silently at the return below.
				if (args.length == 0) {
					
					player.sendMessage(ChatColor.RED + "/setjudge <target player>");
				}
				
				if (args.length == 1) {
					
					Player targetJudgePlayer = player.getServer().getPlayer(args[0]);
				
					if (targetJudgePlayer != null) {
						
						// The stored value is the found player's own getName, not the typed
						// argument, so later name checks compare against that exact name, ignoring
						// case.
						getConfig().set("judge", targetJudgePlayer.getName());
						saveConfig();
						
						player.sendMessage(ChatColor.GREEN + "Judge set!");
						targetJudgePlayer.sendMessage(ChatColor.GREEN + "You are now this server's judge!");
			
					} else {
				
						player.sendMessage(ChatColor.RED + "Target player is not online!");
				
					}
					
				}
				
			} else {
				
				player.sendMessage(ChatColor.RED + "Only OPs can set judges!");
				return true;
			}
			
			return true;
		}
		
		// There is no permission check, so any player can join or leave. Any argument count other
		// than one, or an unknown subcommand, does nothing.
		if (commandLabel.equalsIgnoreCase("jury")) {
			
			if (args.length == 1) {
				
				if (args[0].equalsIgnoreCase("join")) {
					
					// Caps the jury at 20 names. The else-if below is the exact complement, so one
					// of the two branches always runs.
					if (juryMembers.size() >= 20) {
						
						player.sendMessage(ChatColor.RED + "The court's jury is full!");
						
					} else if (juryMembers.size() < 20) {
						
						// contains is a case-sensitive match on the exact name, so a duplicate
						// entry for the same getName is prevented.
						if (juryMembers.contains(player.getName())) {
						
							player.sendMessage(ChatColor.RED + "You are already a member of the jury!");
						
						} else {
						
							juryMembers.add(player.getName());
							getConfig().set("Jury_Members", juryMembers);
							player.sendMessage(ChatColor.GREEN + "You are now a member of the court's jury!");
							saveConfig();
							
						}
						
					}
					
				} else if (args[0].equalsIgnoreCase("leave")) {
					
					// Removing a name that is not in the list leaves it unchanged, but the list is
					// still saved and the message is still sent.
					juryMembers.remove(player.getName());
					getConfig().set("Jury_Members", juryMembers);
					player.sendMessage(ChatColor.GOLD + "You are no longer a member of the court's jury!");
					saveConfig();
					
				}
				
			}
			
			return true;
		}
		
		if (commandLabel.equalsIgnoreCase("court")) {
			
			boolean judgeFound = false;
			
			// Zero arguments get this message. Three or more arguments match no branch and end
			// silently.
			if (args.length == 0) {
				
				player.sendMessage(ChatColor.RED + "Too few arguments!");
				
			}
			
			if (args.length == 1) {
				
				if (args[0].equalsIgnoreCase("start")) {
					
					// An OP, or the player whose name matches the stored judge (ignoring case),
					// may start. If no judge is set, getString returns null,
					// equalsIgnoreCase(null) is false, and only OPs pass.
					if (player.isOp() || player.getName().equalsIgnoreCase(getConfig().getString("judge"))) {
						
						Player playerJudge = getServer().getPlayer(getConfig().getString("judge"));
						
						// Scans the online players for the judge's name. playerJudge is used only
						// inside this match, after the scan has shown the judge is online.
						for (Player targetJudge : Bukkit.getServer().getOnlinePlayers()) {
							
							if (targetJudge.getName().equalsIgnoreCase(getConfig().getString("judge"))) {
								
								courtStarted = true;
								judgeFound = true;

								int x = getConfig().getInt("Court Location.x");
								int y = getConfig().getInt("Court Location.y");
								int z = getConfig().getInt("Court Location.z");
								
								// Each teleport uses that player's own world with the stored
								// coordinates. Jurors below are placed in the judge's world
								// instead.
								playerJudge.teleport(new Location(playerJudge.getWorld(), x, y, z));
								player.teleport(new Location(player.getWorld(), x, y, z));
								
								player.sendMessage(ChatColor.GREEN + "Court session starting...");
								playerJudge.sendMessage(ChatColor.GOLD + "Court session starting...");
								
								for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
									
									if (juryMembers.contains(onlinePlayer.getName())) {
										
										onlinePlayer.teleport(new Location(playerJudge.getWorld(), x, y, z));
										onlinePlayer.sendMessage(ChatColor.GOLD + "A court session is starting. Teleporting you...");
										
									}
									
								}
								
							}
							
						}
						
						// Stays false only when no online player carries the judge's name, so the
						// start message above and this refusal never both appear.
						if (judgeFound == false) {
							
							player.sendMessage(ChatColor.RED + "A court session can only be started when the judge is online!");
							
						}
						
					} else {
						
						player.sendMessage(ChatColor.RED + "Only OPs and the judge can start a court session!");
					}
					
				} else if (args[0].equalsIgnoreCase("end")) {
					
					// There is no permission check here, so any player can end an open session.
					if (courtStarted == true) {
					
						courtStarted = false;
						getServer().broadcastMessage(ChatColor.GREEN + "[EasyCourt] " + ChatColor.AQUA + "The court session has finished!");
					
					} else {
						
						player.sendMessage(ChatColor.RED + "The court session never started!");
						
					}
					
				}
				
			} else if (args.length == 2) {
				
				// In the two-argument form, args[0] is never inspected, so any first word works
				// and args[1] names the player to summon.
				if (!(player.isOp() || player.getName().equalsIgnoreCase(getConfig().getString("judge")))) {
					
					player.sendMessage(ChatColor.RED + "Only OPs and the judge can start a court session!");
					return true;
				}
				
				Player playerJudge = getServer().getPlayer(getConfig().getString("judge"));
				
				// These early returns make sure the judge is online before any teleport uses
				// playerJudge.
				if (playerJudge == null) {
					
					player.sendMessage(ChatColor.RED + "A court session can only be started when the judge is online!");
					return true;
				}
				
				Player requestedTarget = getServer().getPlayer(args[1]);
				
				// If the named player is not online, nothing is sent, nobody moves and
				// courtStarted keeps its old value.
				if (requestedTarget != null) {
					
					requestedTarget.sendMessage(ChatColor.GOLD + player.getName() + " requested you to be in the court session about to start. Teleporting you to the court...");
					
					int x = getConfig().getInt("Court Location.x");
					int y = getConfig().getInt("Court Location.y");
					int z = getConfig().getInt("Court Location.z");
							
					requestedTarget.teleport(new Location(requestedTarget.getWorld(), x, y, z));
							
					playerJudge.teleport(new Location(playerJudge.getWorld(), x, y, z));
					player.teleport(new Location(player.getWorld(), x, y, z));
							
					player.sendMessage(ChatColor.GREEN + "Court session starting...");
					playerJudge.sendMessage(ChatColor.GOLD + "Court session starting...");
					
					courtStarted = true;
							
					for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
									
						if (juryMembers.contains(onlinePlayer.getName())) {
										
							onlinePlayer.teleport(new Location(playerJudge.getWorld(), x, y, z));
							onlinePlayer.sendMessage(ChatColor.GOLD + "A court session is starting. Teleporting you...");
										
						}
									
					}
							
				}
				
			}
			
			return true;
		}
		
		if (commandLabel.equalsIgnoreCase("sue")) {
			
			// Zero or one argument prints usage, exactly two proceed, and three or more get the
			// "too many" message.
			if (args.length == 0) {
				
				player.sendMessage(ChatColor.RED + "Too few arguments! Do /sue <player> <amount of money>");
				
			} else if (args.length == 1) {
				
				player.sendMessage(ChatColor.RED + "Too few arguments! Do /sue <player> <amount of money>");
				
			} else if (args.length == 2) {
				
				Player sueTarget = getServer().getPlayer(args[0]);
				Player judge = getServer().getPlayer(getConfig().getString("judge"));
				
				// The judge's presence is checked before the target's, so with both offline only
				// the judge message appears.
				if (judge != null) {
					
					if (sueTarget != null) {
						
						int sueMoney;
						
						try {
							
							// parseInt accepts negatives such as "-50", and rejects decimals such
							// as "10.5" and values outside the int range. The amount is only shown
							// in the message, and no money moves at this point.
							sueMoney = Integer.parseInt(args[1]);
							
						} catch (NumberFormatException e) {
							
							player.sendMessage(ChatColor.RED + "The amount of money must be a number! Do /sue <player> <amount of money>");
							return true;
						}
						
						// Any player whose target and judge are online opens a session this way;
						// no OP or judge check applies.
						courtStarted = true;
						
						player.sendMessage(ChatColor.GREEN + "You have sued " + sueTarget.getName());
						sueTarget.sendMessage(ChatColor.RED + "You were just sued by " + player.getName() + " for $" + sueMoney);

						int x = getConfig().getInt("Court Location.x");
						int y = getConfig().getInt("Court Location.y");
						int z = getConfig().getInt("Court Location.z");
								
						// The suer, the target and the judge each land in their own current world,
						// and jurors land in the judge's world.
						player.teleport(new Location(player.getWorld(), x, y, z));
						sueTarget.teleport(new Location(sueTarget.getWorld(), x, y, z));
						judge.teleport(new Location(judge.getWorld(), x, y, z));
								
								for (Player onlinePlayer : Bukkit.getServer().getOnlinePlayers()) {
									
									if (juryMembers.contains(onlinePlayer.getName())) {
										
										onlinePlayer.teleport(new Location(judge.getWorld(), x, y, z));
										onlinePlayer.sendMessage(ChatColor.GOLD + "A court session is starting. Teleporting you...");
										
									}
									
								}
						
					} else {
						
						player.sendMessage(ChatColor.RED + "The player you are trying to sue is not online!");
					}
					
					
				} else {
					
					player.sendMessage(ChatColor.RED + "The judge is not online or has not been set!");
					
				}

			} else {
				
				player.sendMessage(ChatColor.RED + "Too many arguments! Do /sue <player> <amount of money>");
				
			}
					
					return true;
				}
				
				// verdict is set here but never read afterwards.
				if (commandLabel.equalsIgnoreCase("innocent")) {
					
					verdict = "innocent";
					
					// Only the player named as judge may do this; being an OP is not enough.
					if (player.getName().equalsIgnoreCase(getConfig().getString("judge"))) {
						
						if (courtStarted) {
							
							if (args.length == 1) {
								
								// Compares online names ignoring case. If no one matches, or the
								// argument count is not one, nothing is broadcast and the session
								// stays open.
								for (Player target : Bukkit.getServer().getOnlinePlayers()) {
									
									if (target.getName().equalsIgnoreCase(args[0])) {
										
										courtStarted = false;
										getServer().broadcastMessage(ChatColor.GREEN + "[EasyCourt] " + ChatColor.AQUA + target.getName() + " was found innocent!");
										
									}									
									
								}
								
							}
							
						} else {
							
							player.sendMessage(ChatColor.RED + "A court session has not been started yet! To do so do /courtstart <this is optional, a player that is involved in the case >");
							
						}
						
					} else {
						
						player.sendMessage(ChatColor.RED + "Only the judge can say if someone is guilty!");
						
					}
					
					return true;
				}
				
				if (commandLabel.equalsIgnoreCase("guilty")) {
					
					verdict = "guilty";
					
					if (player.getName().equalsIgnoreCase(getConfig().getString("judge"))) {
						
						if (courtStarted) {
							
							// The verdict needs exactly three arguments. With zero or more than
							// three arguments, no branch matches and nothing is sent.
							if (args.length == 1) {
								
								player.sendMessage(ChatColor.RED + "Too few arguments! Do /guitly <player who is guilty> <amount of money> <player who that money goes to>");
								
							} else if (args.length == 2) {
								
								player.sendMessage(ChatColor.RED + "To few arguments! Do /guilty <player who is guilty> <amount of money> <player who that money goes to>");
								
							} else if (args.length == 3) {
								
								Player target = getServer().getPlayer(args[0]);
								Player moneyGetter = getServer().getPlayer(args[2]);
								
								// Both players must be online, and this is checked before the
								// amount is parsed, so an offline name is reported even when the
								// amount is also bad.
								if (target == null || moneyGetter == null) {
									
									player.sendMessage(ChatColor.RED + "The guilty player and the player who gets the money must both be online!");
									return true;
								}
								
								int guiltyMoney;
								
								try {
									
									guiltyMoney = Integer.parseInt(args[1]);
									
								} catch (NumberFormatException e) {
									
									player.sendMessage(ChatColor.RED + "The amount of money must be a number! Do /guilty <player who is guilty> <amount of money> <player who that money goes to>");
									return true;
								}
								
								// The guilty announcement goes out before any money command runs,
								// so it appears even if the transfer does nothing.
								target.sendMessage(ChatColor.RED + "You are guilty!");
								getServer().broadcastMessage(ChatColor.AQUA + target.getName() + " was found guilty!");
								
								// The money moves through console commands for one of two economy
								// command names: "eco", or "money" only when no "eco" command is
								// registered, so the fine is never moved twice.
								boolean ecoFound = getServer().dispatchCommand(getServer().getConsoleSender(), "eco take " + target.getName() + " " + guiltyMoney);
								// For "/guilty Bob 100 Alice" this sends "eco take Bob 100" and
								// then "eco give Alice 100". Only the take command's result
								// decides the fallback; the give command's result is not checked.
								getServer().dispatchCommand(getServer().getConsoleSender(), "eco give " + moneyGetter.getName() + " " + guiltyMoney);
								
								if (!ecoFound) {
									
									getServer().dispatchCommand(getServer().getConsoleSender(), "money take " + target.getName() + " " + guiltyMoney);
									getServer().dispatchCommand(getServer().getConsoleSender(), "money give " + moneyGetter.getName() + " " + guiltyMoney);
								}
								// The session closes only once the full three-argument verdict has
								// run.
								courtStarted = false;
								
							}
							
						} else {
							
							player.sendMessage(ChatColor.RED + "A court session has not been started yet! To do so do /courtstart <this is optional, a player that is involved in the case >");
							
						}
						
					} else {
						
						player.sendMessage(ChatColor.RED + "Only the judge can say if someone is guilty!");
						
					}
					
					return true;
				}
				
				if (commandLabel.equalsIgnoreCase("easycourt")) {
					
					// OPs get the admin list plus the player commands, while everyone else sees
					// only the jury, sue and help lines.
					if (player.isOp()) {
						
						player.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "---- EasyCourt v1.0 ----");
						player.sendMessage(ChatColor.DARK_AQUA + "EasyCourt Commands [Admin]:");
						player.sendMessage(ChatColor.GREEN + "/setcourt" + ChatColor.GOLD + " Sets the server's court position.");
						player.sendMessage(ChatColor.GREEN + "/setjudge <player>" + ChatColor.GOLD + " Sets the server's court's judge.");
						player.sendMessage(ChatColor.GREEN + "/setcourt" + ChatColor.GOLD + " Sets the server's court position.");
						player.sendMessage(ChatColor.GREEN + "/court start" + ChatColor.GOLD + " Starts a court session. ");
						player.sendMessage(ChatColor.GREEN + "/court end" + ChatColor.GOLD + " Ends a court session. ");
						player.sendMessage(ChatColor.GREEN + "/jury join" + ChatColor.GOLD + " Join the server's court's jury.");
						player.sendMessage(ChatColor.GREEN + "/jury leave" + ChatColor.GOLD + " Leave the server's court's jury.");
						player.sendMessage(ChatColor.GREEN + "/sue <player> <amount of money>" + ChatColor.GOLD + " Sue a player for a certain amount of money");
						player.sendMessage(ChatColor.GREEN + "/innocent <player>" + ChatColor.GOLD + " Broadcasts that the player is innocent. Ends the court session. Only judge can do this command.");
						player.sendMessage(ChatColor.GREEN + "/guilty <player> <amount of money>" + ChatColor.GOLD + " Broadcasts that the player is guilty. Ends the court session. Takes away amount of money from the person being sued and gives to the person that sued them. Only judge can do this command.");
						player.sendMessage(ChatColor.GREEN + "/easycourt" + ChatColor.GOLD + " Shows this screen.");
					
					} else {
						
						player.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "---- EasyCourt v1.0 ----");
						player.sendMessage(ChatColor.GREEN + "/jury join" + ChatColor.GOLD + " Join the server's court's jury.");
						player.sendMessage(ChatColor.GREEN + "/jury leave" + ChatColor.GOLD + " Leave the server's court's jury.");
						player.sendMessage(ChatColor.GREEN + "/sue <player> <amount of money>" + ChatColor.GOLD + " Sue a player for a certain amount of money");
						player.sendMessage(ChatColor.GREEN + "/easycourt" + ChatColor.GOLD + " Shows this screen.");
						
					}
					
					return true;
				}

				// Returning false for a label none of the branches above handle makes Bukkit reply
				// with that command's usage text.
				return false;
			

		}
		
	

}
