package com.brirarex.playerstatussigns.helpers;

import com.brirarex.playerstatussigns.MainClass;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;

public class UpdateSigns {
	
	public static void updateSigns(MainClass plugin){
		
		List<String> Online = new ArrayList<>();
		
		for(Player p : plugin.getServer().getOnlinePlayers()){
			// Lower-casing here and on the sign name makes the online check ignore case.
			Online.add(p.getName().toLowerCase());
			
		}
		
		for(StatusSign s : plugin.signs){
			// A sign whose world is not loaded keeps its entry and waits for the next pass.
			World world = plugin.getServer().getWorld(s.world);
			if(world == null){
				continue;
			}
			Block block = world.getBlockAt(s.getX(), s.getY(), s.getZ());
			
           BlockState state = block.getState();
           
			if(!(state instanceof Sign)){
				
				plugin.signs.remove(s);
				plugin.log.info("[!] Removed an invalid player status sign!");
				// The return stops iterating the list it just changed, so later entries are not
				// refreshed until the next call.
				return;
			}
			
			Sign sign = (Sign) state;
			String Status = null;
			
			if(Online.contains(s.name.toLowerCase())){
				Status = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("status_online"));
			}else{
				Status = ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("status_offline"));
			}
			
			for(int i = 0; i < 3; i++){
				
				String Line = "line " + (i+1);
				
				// A configured value of "null" leaves the line untouched
				if(!plugin.getConfig().getString(Line).equalsIgnoreCase("null")){
					
					String newLine = plugin.getConfig().getString(Line);
					// For example, "%player% is %status%" with the name Steve gives "Steve is "
					// followed by the translated status_online or status_offline text.
					newLine = newLine.replace("%player%", s.name);
					newLine = newLine.replace("%status%", Status);
					sign.setLine(i,newLine);
				}
				
			}
			
			sign.update();
			
		}
	}
	
	
}
