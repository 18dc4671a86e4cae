// Stand-in for the Bukkit server API.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class EntityDeathEvent {
	private final Player killer;

	public EntityDeathEvent(Player killer){
		this.killer = killer;
	}

	/**
	 * Only the killer is kept; the dead entity itself holds nothing.
	 */
	public Entity getEntity(){
		return new Entity();
	}

	public class Entity {
		public Player getKiller(){
			return killer;
		}
	}
}
