// Stand-in for the Bukkit server API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private int amount = 1;

	public ItemStack(Material type){
		this.type = Objects.requireNonNull(type, "Material cannot be null");
	}

	public void setAmount(int amount){
		this.amount = amount;
	}

	public String toString(){
		// Bukkit's text is ItemStack{TYPE x amount}, not amount x TYPE.
		return amount + " x " + type;
	}
}
