// Stand-in for the Bukkit server API: the item types that kits.yml and the README use.
package org.bukkit;

public enum Material {
	APPLE, BREAD, IRON_HELMET, IRON_SWORD;

	public static Material getMaterial(String name){
		for(Material m : values()){
			if(m.name().equals(name)){
				return m;
			}
		}
		return null;
	}
}
