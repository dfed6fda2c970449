package com.brirarex.playerstatussigns.events;

import com.brirarex.playerstatussigns.MainClass;
import com.brirarex.playerstatussigns.helpers.StatusSign;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class SignChange implements Listener {

	private MainClass plugin;

	public SignChange(MainClass pl) {

		plugin = pl;
	}

	@EventHandler
	public void signChange(SignChangeEvent event) {
		Player player = event.getPlayer();
		
		// The header check ignores case, so "[PStatus]" also qualifies.
		if (!event.getLine(0).equalsIgnoreCase("[pstatus]")) {

			return;
		}
		
		if (!player.hasPermission("playerstatussigns.create")) {

			// The denial text comes from the "permission create" setting, with & colour codes
			// translated.
			player.sendMessage(ChatColor.translateAlternateColorCodes('&',
					plugin.getConfig().getString("permission create")));
			return;
		}
		
		String Name = null;
		
		// The first non-empty line after the header holds the player name
		for(int i = 1; i < 4; i++){
			
			if(!event.getLine(i).isEmpty()){
				Name = event.getLine(i);
				break;
			}
		}
		
		if(Name == null || Name == ""){
			
			player.sendMessage(ChatColor.RED + "No name was found on the remaning strings...");
			// When no name is found, the sign block is broken naturally instead of being left as
			// an untracked sign.
			event.getBlock().breakNaturally();
			return;
		}
		
		final StatusSign ss = new StatusSign();
		ss.name = Name;
		ss.world = event.getBlock().getWorld().getName();
		ss.setX(event.getBlock().getX());
		ss.setY(event.getBlock().getY());
		ss.setZ(event.getBlock().getZ());
		ss.owner = event.getPlayer().getName();
		plugin.signs.add(ss);
		player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7Succesfully created a &aPlayer Status Sign &7at &6" +
                   event.getBlock().getWorld().getName() + " " + 
				   event.getBlock().getX() + " " +
				   event.getBlock().getY() + " " + 
				   event.getBlock().getZ() + " " + 
				   "&7with the playername:&6 " + 
				   Name));
		 // The 20-tick delay lets the event's own lines reach the sign first, so the refresh
		 // overwrites them rather than the reverse.
		 new BukkitRunnable() {
			      public void run() {

			    	  plugin.updateSigns();
			    	  plugin.saveSigns();
			    	  
			      }
			    }.runTaskLater(plugin, 20L);
		
	}

}
