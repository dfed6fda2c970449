/*
 * When the "refresh timer" setting is false, each player join schedules plugin.updateSigns() 10
 * ticks later, so status signs are redrawn after the join has been handled.
 */
package com.brirarex.playerstatussigns.events;

import com.brirarex.playerstatussigns.MainClass;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onJoin implements Listener {
	
	private MainClass plugin;
	
	public onJoin(MainClass pl) {
		plugin = pl;
	}

	@EventHandler
	public void OnJoinEvent(PlayerJoinEvent event){
		if(!plugin.getConfig().getBoolean("refresh timer")){
			 plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable(){
			    	public void run(){
			    		plugin.updateSigns();					    		
			    	}
			   }, 10);       
		}
	}
	
}
