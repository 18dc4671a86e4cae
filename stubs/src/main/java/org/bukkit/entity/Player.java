// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player implements CommandSender {
	private final String name;
	private final Server server;
	private boolean op;

	public Player(String name, Server server){
		this.name = name;
		this.server = server;
	}

	public String getName(){
		return name;
	}

	public void sendMessage(String message){
		server.print("[" + name + "] " + message);
	}

	public boolean hasPermission(String permission){
		return op;
	}

	public void setOp(boolean op){
		this.op = op;
	}

	public Inventory getInventory(){
		return new Inventory();
	}

	public class Inventory {
		public void addItem(ItemStack item){
			// Prints the stack instead of storing it, unlike a real Bukkit inventory.
			server.print(name + " gets " + item);
		}
	}
}
