/*
 * Removes the tracked status-sign entry whose world name and coordinates match a broken sign
 * block, and tells the breaking player when the "send warning" setting is true.
 */
package com.brirarex.playerstatussigns.events;

import com.brirarex.playerstatussigns.MainClass;
import com.brirarex.playerstatussigns.helpers.StatusSign;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class OnBlockBreak implements Listener {
	
	private MainClass plugin;
	public OnBlockBreak(MainClass pl) {
		plugin = pl;
	}
	
	@EventHandler
	public void onblockBreak(BlockBreakEvent event){
		if(event.getBlock().getState() instanceof Sign){
			for(StatusSign sign : plugin.signs){
				
				// World names are compared ignoring case, and a mismatch is only logged at fine
				// level.
				if(!sign.world.equalsIgnoreCase(event.getBlock().getWorld().getName())){
			    plugin.log.fine(sign.world + " != " + event.getBlock().getWorld().getName());
					continue;
				}
				
				if(sign.getX() == event.getBlock().getX() && sign.getY() == event.getBlock().getY() && sign.getZ() == event.getBlock().getZ()){
				
					plugin.signs.remove(sign);
					if(plugin.getConfig().getBoolean("send warning")){
					event.getPlayer().sendMessage(ChatColor.RED + "Player Status Sign removed!");
					}
					// Returning right after the removal stops the loop over the list it just
					// changed.
					return;
				}
			}
		}
		
	}

}
