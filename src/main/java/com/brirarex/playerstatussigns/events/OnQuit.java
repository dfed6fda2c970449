/*
 * When the "refresh timer" setting is false, each player quit schedules plugin.updateSigns() 10
 * ticks later, so status signs are redrawn after the quit has been handled.
 */
package com.brirarex.playerstatussigns.events;

import com.brirarex.playerstatussigns.MainClass;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class OnQuit implements Listener {

	private MainClass plugin;
	
	public OnQuit(MainClass pl) {
		plugin = pl;
	}
	
	@EventHandler
	public void OnQuitEvent(PlayerQuitEvent event){
		
		if(!plugin.getConfig().getBoolean("refresh timer")){
			 plugin.getServer().getScheduler().runTaskLater(plugin, new Runnable(){
			    	public void run(){
			    		plugin.updateSigns();					    		
			    	}
			   }, 10);       
		}
		
	}
	
}
