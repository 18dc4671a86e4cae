/*
 * Plugin entry point that owns three YAML stores: Bukkit's config.yml for messages, kits.yml for
 * kit definitions and playerPoints.yml for balances. onEnable creates any missing file, then wires
 * up the join and kill listener and the /rewards executor, both holding this instance. The kits
 * and points stores are loaded lazily by their getters and written only by the matching save
 * method, so callers change the in-memory configuration and then call save to persist it.
 */
package com.gmail.bruno.Rewards;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	/**
	 * Set in the constructor, so it refers to the instance Bukkit builds and is passed to the
	 * listener and executor.
	 */
	private static Main instance;
	//Kits config
	private FileConfiguration kits = null;
	/**
	 * Set on the first reloadKits; saveKits writes nothing until it is set.
	 */
	private File kitsFile = null;
	
	//playerPoints
	private FileConfiguration playerPoints = null;
	private File playerPointsFile = null;
	
	public Main(){
		instance = this;
	}
	
	public void onEnable(){
		// Default config is copied from the jar and written only when config.yml is absent, so
		// edits on disk are kept.
		File config = new File(getDataFolder() + File.separator + "config.yml");
		if (!config.exists()){
            getConfig().options().copyDefaults(true);
            saveConfig();
	    }
		
		File kits = new File(getDataFolder() + File.separator + "kits.yml");
		// reloadKits on a missing file gives an empty configuration with jar defaults attached,
		// and saveKits then writes the file so it exists on the next start.
		if (!kits.exists()){
			try {
				reloadKits();
				saveKits();
	        }
			catch(Exception e){
				this.getServer().getLogger().log(Level.SEVERE, getConfig().getString("Messages.notSaveFiles") + kitsFile, e);
			}
		}
		
		File points = new File(getDataFolder() + File.separator + "playerPoints.yml");
		if (!points.exists()){
			try {
				reloadPlayerPoints();
				savePlayerPoints();
	        }
			catch(Exception e){
				this.getServer().getLogger().log(Level.SEVERE, getConfig().getString("Messages.notSaveFiles"), e);
			}
		}
		// Registered after the files are prepared because the Commands constructor reads the kits
		// immediately to build its name list.
		getServer().getPluginManager().registerEvents(new PlayerEvents(instance), this);
		this.getCommand("rewards").setExecutor(new Commands(instance));
		
		this.getServer().getLogger().info("[Rewards] " + getConfig().getString("Messages.onPluginEnable"));
	}
	
	public void onDisable(){
		this.getServer().getLogger().info("[Rewards] " + getConfig().getString("Messages.onPluginDisable"));
	}
	
	//KITS
	public void reloadKits(){
        if (kitsFile == null){
        	kitsFile = new File(getDataFolder(), "kits.yml");
        }
        // loadConfiguration yields an empty configuration when the file does not exist.
        kits = YamlConfiguration.loadConfiguration(kitsFile);
        
        // Look for defaults in the jar
        InputStream defStream = getResource("kits.yml");
        // Jar defaults answer reads for keys missing from the file on disk.
        if (defStream != null) {
            YamlConfiguration yamlData = YamlConfiguration.loadConfiguration(defStream);
            kits.addDefaults(yamlData);
        }
	}
	
	public FileConfiguration getKits(){
		// Lazy load, so callers never receive null.
		if(kits == null){
			reloadKits();
		}
		return kits;
	}
	
	public void saveKits(){
		// Nothing to write if the kits were never loaded.
		if (kits == null || kitsFile == null){
	        return;
	    }
		try{
        	getKits().save(kitsFile);
        }
		catch(Exception e){
        	this.getServer().getLogger().log(Level.SEVERE, getConfig().getString("Messages.notSaveFiles") + kitsFile, e);
        }
	}
	
	//PLAYER POINTS
	public void reloadPlayerPoints(){
        if (playerPointsFile == null){
        	playerPointsFile = new File(getDataFolder(), "playerPoints.yml");
        }
        playerPoints = YamlConfiguration.loadConfiguration(playerPointsFile);
        
        // Look for defaults in the jar
        InputStream defStream = getResource("playerPoints.yml");
        if (defStream != null) {
            YamlConfiguration yamlData = YamlConfiguration.loadConfiguration(defStream);
            playerPoints.addDefaults(yamlData);
        }
	}
	
	public FileConfiguration getPlayerPoints(){
		if(playerPoints == null){
			reloadPlayerPoints();
		}
		return playerPoints;
	}
	
	public void savePlayerPoints(){
		// Nothing to write if the points were never loaded; the kill listener and purchases rely
		// on getPlayerPoints having loaded them first.
		if (playerPoints == null || playerPointsFile == null){
	        return;
	    }
		try{
        	getPlayerPoints().save(playerPointsFile);
        }
		catch(Exception e){
        	this.getServer().getLogger().log(Level.SEVERE, getConfig().getString("Messages.notSaveFiles"), e);
        }
	}
}
