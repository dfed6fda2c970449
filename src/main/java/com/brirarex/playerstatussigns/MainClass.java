/*
 * Bukkit plugin entry point that keeps the in-memory list of status signs and mirrors it to a
 * separate "signs" config file. On enable it registers config defaults, event listeners and the
 * command, then rebuilds the list from the file and can start a repeating refresh task. Listeners,
 * the command and UpdateSigns all work on the shared public signs list. loadSigns drops saved
 * entries whose block is no longer a sign, and onDisable writes the whole list back through
 * saveSigns.
 */
package com.brirarex.playerstatussigns;

import com.brirarex.playerstatussigns.commands.BasicCommand;
import com.brirarex.playerstatussigns.events.OnBlockBreak;
import com.brirarex.playerstatussigns.events.OnQuit;
import com.brirarex.playerstatussigns.events.SignChange;
import com.brirarex.playerstatussigns.events.onJoin;
import com.brirarex.playerstatussigns.helpers.Config;
import com.brirarex.playerstatussigns.helpers.StatusSign;
import com.brirarex.playerstatussigns.helpers.UpdateSigns;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.block.Sign;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainClass extends JavaPlugin {
	public Logger log = getServer().getLogger();
    /**
     * Null until onEnable fills it; this is the one list that loadSigns fills, saveSigns writes
     * and other classes read by plugin reference.
     */
    public List<StatusSign> signs;
    public Config signConfig;
    public String prefix = "[" + getDescription().getName() + "] ";
    /**
     * Holds the scheduler task id, and is set only when the refresh timer option is on.
     */
    public int Updater;
    
	@Override
	public void onEnable(){
		this.log.info(prefix + "Enabling the plugin...");
		registerConfig();
		registerEvents();
		registerCommands();
		
		signConfig = new Config(this,"signs");
		signs = new ArrayList<StatusSign>();
		// Loading happens before the timer is scheduled, and the first run waits 5 ticks, so the
		// first refresh sees the loaded list.
		loadSigns();
		
		if(getConfig().getBoolean("refresh timer")){
			MainClass pl = this;
			int timer = getConfig().getInt("refresh timer timeout");
			Updater = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
		     public void run(){
		    	 UpdateSigns.updateSigns(pl);
		      }
		     }, 5L, timer*20);
		}
	}
	@Override
	public void onDisable(){
		this.log.info("Disabling the plugin");
		saveSigns();
		this.log.info(prefix + "All signs have been saved!");
		this.log.info(prefix + "Succesfully disabled the plugin!");
	}
	
	public void registerEvents(){
		PluginManager pm = getServer().getPluginManager ();
		pm.registerEvents (new onJoin(this), this);
		pm.registerEvents (new OnQuit(this), this);
		pm.registerEvents (new SignChange(this), this);
		pm.registerEvents (new OnBlockBreak(this), this);
	}
	
	public void registerCommands(){
		getCommand("playerstatussigns").setExecutor(new BasicCommand(this));
	}
	
	public void registerConfig(){
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	private int countSigns(){
		int count = 0;
		// Counting stops at the first missing index, so with saved entries 0, 1 and 3 it returns 2
		// and entry 3 is never loaded.
		while(signConfig.contains("signs." + count)){
			count++;
		}
		return count;
	}
	
	public void updateSigns(){
		UpdateSigns.updateSigns(this);
	}
	
	/**
	 * Entries are written by list position, so the saved indices always follow the list order and
	 * start at 0. The old entries are cleared first, so the file holds exactly the list.
	 */
	public void saveSigns(){
		signConfig.set("signs", null);
		for(int i = 0; i < signs.size(); i ++){
			StatusSign s = signs.get(i);
			String world = s.world;
			int x = s.getX();
			int y = s.getY();
			int z = s.getZ();
			String name = s.name;
			String owner = s.owner;
			signConfig.set("signs." + i + ".world", world);
			signConfig.set("signs." + i + ".x", x);
			signConfig.set("signs." + i + ".y", y);
			signConfig.set("signs." + i + ".z", z);
			signConfig.set("signs." + i + ".name", name);
			signConfig.set("signs." + i + ".owner", owner);
		}
		signConfig.save();
	}
		
	public void loadSigns(){
		int amount = countSigns();
		for(int i = 0; i < amount; i++){
			String world = signConfig.getString("signs." + i + ".world");
			int x = signConfig.getInt("signs." + i + ".x");
			int y = signConfig.getInt("signs." + i + ".y");
			int z = signConfig.getInt("signs." + i + ".z");
			String name = signConfig.getString("signs." + i + ".name");
			String owner = signConfig.getString("signs." + i + ".owner");
			this.log.info(prefix + "Registering sign at: " + world + " " + x + " " + y + " " + z + " with name: " + name );
			try{
				// Only entries whose block still holds a sign are added; any other block sends the
				// entry to removal below.
				if(getServer().getWorld(world).getBlockAt(x, y, z).getState() instanceof Sign)
				{
					StatusSign s = new StatusSign();
					s.setX(x);
					s.setY(y);
					s.setZ(z);
					s.world = world;
					s.name = name;
					s.owner = owner;
					signs.add(s);
				}
				else
				{
					this.log.info(prefix + " [!] Failed to find sign. False entry will be gone on the next save.");
					// Clears the index inside the file only; the rewrite from the list in
					// saveSigns renumbers the surviving signs from 0.
					signConfig.getConfigurationSection("signs").set(String.valueOf(i), null);
				}
			}
			catch(Exception e)
			{
				this.log.info(prefix + " [!] ERROR: Failed to find sign. False entry will be gone on the next save.");
				signConfig.getConfigurationSection("signs").set(String.valueOf(i), null);
			}
		}
		signConfig.save();
	}
}
