/*
 * Runs the plugin command and dispatches on the first argument to help, refresh, save or setline,
 * each gated by its own permission. Refresh and save call straight into UpdateSigns and the
 * plugin's saveSigns. Setline looks up the block the player is aiming at, matches it by world name
 * and coordinates against the plugin's sign list, requires the player to be the stored owner or an
 * admin, and writes the text to one of the four lines. Denied requests get the configured
 * "permission command" message.
 */
package com.brirarex.playerstatussigns.commands;

import com.brirarex.playerstatussigns.MainClass;
import com.brirarex.playerstatussigns.helpers.StatusSign;
import com.brirarex.playerstatussigns.helpers.UpdateSigns;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.apache.commons.lang.NumberUtils;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BasicCommand implements CommandExecutor {
	
	private MainClass plugin;

	public BasicCommand(MainClass pl){
		this.plugin = pl;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		// With no arguments, help runs, and sendHelp shows nothing to a sender without the help
		// permission.
		if(args.length == 0){
			sendHelp(sender);
			return true;
		}
		else{
			if (args[0].equalsIgnoreCase("help")){
				if (sender.hasPermission("playerstatussigns.help")){
					if(args.length > 1){
						// Any second argument other than create falls back to the general help
						// page.
						if (args[1].equalsIgnoreCase("create")){
							sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2>&8>&7>&a&l Player Status Signs &7<&8<&2<"));
							sender.sendMessage(ChatColor.YELLOW + "To create a status sign simply put a sign with " + ChatColor.GOLD + ChatColor.YELLOW + "[pstatus] in the first row and the player name in the second row.");
							sender.sendMessage(ChatColor.YELLOW + "The plugin will automatically detect the sign if the creator has the " + ChatColor.RED + "playerstatussigns.create" + ChatColor.YELLOW + " permission.");
							return true;
						}
						sendHelp(sender);
						return true;
					}
					else{
						sendHelp(sender);
						return true;
					}
				}
				else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("permission command")));
					return true;
				}		
			}
			else if (args[0].equalsIgnoreCase("refresh")){
				if (sender.hasPermission("playerstatussigns.admin")){
					sender.sendMessage(ChatColor.GRAY + "Updating player signs.");
					UpdateSigns.updateSigns(plugin);
					sender.sendMessage(ChatColor.GREEN + "Succesfully updated the player signs!");
					return true;
				}
				else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("permission command")));
					return true;
				}		
			}
			else if (args[0].equalsIgnoreCase("save")){
				if (sender.hasPermission("playerstatussigns.admin")){
					sender.sendMessage(ChatColor.GRAY + "Saving player signs.");
					plugin.saveSigns();
					sender.sendMessage(ChatColor.GREEN + "Succesfully saved the player signs!");
					return true;
				}
				else{
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("permission command")));
					return true;
				}		
			}
			else if (args[0].equalsIgnoreCase("setline")){
				if(!(sender instanceof Player)){
					sender.sendMessage(ChatColor.RED + "This is a player only command");
					return true;
				}
				Player player = (Player)sender;
				if (player.hasPermission("playerstatussigns.setline")){
					if(args.length < 2){
						player.sendMessage(ChatColor.RED + "Wrong usage. Use like this /pss setline <line> <text>");
						return true;
					}
					// Numeric strings such as "1.5" pass this check, then fail to convert below
					// and end up at the line range message.
					if(!NumberUtils.isNumber(args[1])){
						player.sendMessage(ChatColor.RED + "Wrong usage. Use like this /pss setline <line> <text>");
						return true;
					}
					@SuppressWarnings("deprecation")
					List<Block>blocks = player.getLineOfSight(null, 5);
					if(!(blocks.get(blocks.size()-1).getState() instanceof Sign)){
						player.sendMessage(ChatColor.RED + "You must point towards a sign.");
						return true;
					}
					
					boolean isPlayerStatusSign = false;
					StatusSign SS = null;
					// Both world and owner compare ignoring case, so a sign matches by location no
					// matter how the world name was stored.
					for (StatusSign s : plugin.signs){
						if (	s.world.equalsIgnoreCase(blocks.get(blocks.size()-1).getWorld().getName()) &&
							s.getX() == blocks.get(blocks.size()-1).getX() &&
							s.getY() == blocks.get(blocks.size()-1).getY() &&
							s.getZ() == blocks.get(blocks.size()-1).getZ()
								){
							isPlayerStatusSign = true;
							SS = s;
							break;
						}
					}
					if(!isPlayerStatusSign){
						player.sendMessage(ChatColor.YELLOW +"/pss setline" + ChatColor.RED +" only works on player status signs.");
						return true;
					}
					boolean isOwner = player.getName().equalsIgnoreCase(SS.owner);
					if((!isOwner) && (!player.hasPermission("playerstatussigns.admin"))){
						player.sendMessage(ChatColor.RED + "You can only change signs created by your self.");
						return true;
					}
					Sign sign = (Sign) blocks.get(blocks.size()-1).getState();
					// Lines are numbered 1 to 4 for the player but 0 to 3 for setLine; a number
					// that cannot be parsed gives 0, so index -1 fails the range check.
					int index = NumberUtils.stringToInt(args[1]) - 1;
					if(index <= 3 && index >= 0){
						String Text = "";
						for(int i = 2; i < args.length; i++){
							Text += args[i] + " ";
						}
						if(Text.length() > 16){
							// Only the first 16 characters are kept, so "Online since morning"
							// becomes "Online since mor".
							Text = Text.substring( 0, 16 );
						}
						sign.setLine(index, Text);
						// setLine changes only the block state copy; update writes it back to the
						// block in the world.
						sign.update();
						player.sendMessage(ChatColor.GREEN + "Succesfully changed sign text.");
						return true;
					}
					else{
						player.sendMessage(ChatColor.RED + "Please select a line between 1 and 4.");
						return true;
					}
				}
				else{
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("permission command")));
					return true;
				}		
			}
		}
		// Returning false for an unknown subcommand lets Bukkit show the command's usage text.
		return false;
	}
	
	private void sendHelp(CommandSender sender){
		if (sender.hasPermission("playerstatussigns.help")){
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&2>&8>&7>&a&l Player Status Signs &7<&8<&2<"));
			sender.sendMessage(formatCommand("/pss help", "Shows this help page"));
			sender.sendMessage(formatCommand("/pss help create", "Help on creating a player status sign."));
			if (sender.hasPermission("playerstatussigns.setline")){
				sender.sendMessage(formatCommand("/pss setline", "Used to change the text on signs."));
			}
			// Refresh and save share the admin permission, and the help page lists them only for
			// senders who hold it.
			if (sender.hasPermission("playerstatussigns.admin")){
				sender.sendMessage(formatCommand("/pss refresh", "Refreshes all the player status signs."));
				sender.sendMessage(formatCommand("/pss save", "Saves the signs to the signs.yml"));
			}
		}	
	}
	
	private String formatCommand(String command, String Desc){
		// Renders the command in yellow, a gray dash and the description in white.
		return ChatColor.translateAlternateColorCodes('&', "&e" + command + " &7- &f" + Desc);
	}
}
