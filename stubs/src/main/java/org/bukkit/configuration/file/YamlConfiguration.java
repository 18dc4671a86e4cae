// Stand-in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file){
		if(!file.isFile()){
			return new YamlConfiguration();
		}
		try(InputStream in = new FileInputStream(file)){
			return loadConfiguration(in);
		}
		catch(IOException e){
			// Bukkit logs a failed read and returns an empty configuration; this stub throws
			// instead.
			throw new IllegalArgumentException("Cannot load " + file, e);
		}
	}

	public static YamlConfiguration loadConfiguration(InputStream in){
		YamlConfiguration config = new YamlConfiguration();
		Map<String, Object> values = new Yaml().load(in);
		if(values != null){
			config.values = values;
		}
		return config;
	}
}
