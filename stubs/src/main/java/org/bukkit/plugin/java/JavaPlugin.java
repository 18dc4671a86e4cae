// Stand-in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin {
	private Server server;
	private File dataFolder;
	private FileConfiguration config;

	public final void init(Server server, File dataFolder){
		this.server = server;
		this.dataFolder = dataFolder;
	}

	public void onEnable(){
	}

	public void onDisable(){
	}

	public File getDataFolder(){
		return dataFolder;
	}

	public Server getServer(){
		return server;
	}

	public Command getCommand(String name){
		// Bukkit lowercases the name and returns only commands this plugin owns; this stub does an
		// exact lookup.
		return server.getPluginCommand(name);
	}

	public InputStream getResource(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}

	public FileConfiguration getConfig(){
		if(config == null){
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
			InputStream defaults = getResource("config.yml");
			if(defaults != null){
				config.addDefaults(YamlConfiguration.loadConfiguration(defaults));
			}
		}
		return config;
	}

	public void saveConfig(){
		try{
			getConfig().save(new File(dataFolder, "config.yml"));
		}
		catch(IOException e){
			server.getLogger().severe("Could not save config.yml: " + e);
		}
	}
}
