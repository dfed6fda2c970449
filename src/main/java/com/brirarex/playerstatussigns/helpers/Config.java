package com.brirarex.playerstatussigns.helpers;

import com.brirarex.playerstatussigns.MainClass;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.YamlConfiguration;

/**
 * A YAML file named "<name>.yml" in the plugin's data folder, read when it is created if it exists.
 */
public class Config extends YamlConfiguration {
	
	private MainClass plugin;
	private File file;
	
	public Config(MainClass pl, String name){
		plugin = pl;
		file = new File(pl.getDataFolder(), name + ".yml");
		if(file.exists()){
			try{
				load(file);
			}
			catch(IOException e){
				plugin.log.info(plugin.prefix + " [!] ERROR: Failed to read " + file.getName());
			}
		}
	}
	
	public void save(){
		try{
			save(file);
		}
		catch(IOException e){
			plugin.log.info(plugin.prefix + " [!] ERROR: Failed to save " + file.getName());
		}
	}
}
