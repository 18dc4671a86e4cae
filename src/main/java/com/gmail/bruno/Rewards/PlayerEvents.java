/*
 * Listens for joins, broadcasting the player's name with the configured join message, and for
 * entity deaths, giving the killing player one point in the shared points store and saving it
 * straight away.
 */
package com.gmail.bruno.Rewards;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerEvents implements Listener{
	private final Main plugin;
	public PlayerEvents(Main instance){
		plugin = instance;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event){
		plugin.getServer().broadcastMessage(event.getPlayer().getName()+" "+plugin.getConfig().getString("Messages.onPlayerJoin"));
    }
	
    @EventHandler
    public void OnKill(EntityDeathEvent event){
    	try{
    		int puntos=0;
    		// getKiller is null when no player made the kill, so this throws and the outer catch
    		// skips the award.
    		String killerName = event.getEntity().getKiller().getName();
    		try{
    			puntos = plugin.getPlayerPoints().getInt("Players."+killerName+".points");
    		}
    		catch(Exception e){    			
    		}
    		// For example, a killer with 4 points is set to 5; a missing entry reads as 0 and
    		// becomes 1.
    		plugin.getPlayerPoints().set("Players."+killerName+".points" ,puntos+1);
			plugin.savePlayerPoints();
    	}
    	catch(Exception e){
    		
    	}
    }
}
