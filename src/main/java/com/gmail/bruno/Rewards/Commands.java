/*
 * Handles the /rewards command: it reports a player's points, lists kits, shows a kit's contents,
 * sells a kit for points, and gives items to senders holding rewards.give. Kit data comes from the
 * plugin's kits file in the layout Kits.numberOfKits plus Kits.kitN.name, cost, numberOfItems and
 * contents.itemM, with N and M counted from 1. Points live in the player points file under
 * Players.<name>.points, the same store the kill listener increments. Buying a kit reads that
 * store, writes the new balance and saves it before handing out items.
 */
package com.gmail.bruno.Rewards;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Commands implements CommandExecutor{
	private Main plugin;
	/**
	 * Kit names in config order, filled once by the constructor, so kits added to the file later
	 * do not appear in the kits listing until a new instance is built.
	 */
	List<String> listaKits = new ArrayList<String>();
	/**
	 * Stack built during a kit purchase, overwritten for each item handed out.
	 */
	ItemStack miItem;
	public Commands(Main instance){
		plugin = instance;
		
		// k counts the kit index alongside i, so with numberOfKits 2 the names read are
		// Kits.kit1.name then Kits.kit2.name; a missing count reads as 0 and leaves the list
		// empty.
		int k=1;
		for(int i=1;i<=plugin.getKits().getInt("Kits.numberOfKits");i++){
			listaKits.add(plugin.getKits().getString("Kits.kit"+k+".name"));
			k++;
		}
		
	}



	/**
	 * Dispatches on args[0] compared without case; every path that returns gives true, so Bukkit
	 * never prints the command's usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,String label, String[] args) {
		String str;
		if (label.equalsIgnoreCase("rewards")){
			if(args.length >= 1){
				if(args[0].equalsIgnoreCase("points")){
					if(sender instanceof Player){
						// A player with no entry still gets 0 here, because getInt returns 0 for a
						// missing path.
						try{
							str = plugin.getConfig().getString("Messages.askPoints")+": ";
							sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+str+ChatColor.GOLD+plugin.getPlayerPoints().getInt("Players."+sender.getName()+".points"));
						}
						catch(Exception e){
							sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.askPoints")+" "+0);
						}
					}
					else{
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.isNotAPlayer"));
					}
				}
				else if(args[0].equalsIgnoreCase("help")){
					if(sender instanceof Player){
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits "+plugin.getConfig().getString("Messages.rewardsKitsHelp"));
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits <kitName> "+plugin.getConfig().getString("Messages.rewardsKitsNameHelp"));
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits <kitName> help "+plugin.getConfig().getString("Messages.rewardsKitsHelpHelp"));
					}
					else{
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.isNotAPlayer"));
					}
				}
				else if(args[0].equalsIgnoreCase("kits") && args.length == 1){
					if(sender instanceof Player){
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.availableKits")+": "+listaKits);
					}
					else{
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.isNotAPlayer"));
					}
				}
				else if(args[0].equalsIgnoreCase("kits") && args.length == 2){
					if(sender instanceof Player){
						int k=1,q=1,y,numberOfItems;
						String item;
						boolean kitEncontrado=false;
						for(int i=1;i<=plugin.getKits().getInt("Kits.numberOfKits");i++){
							if(args[1].equalsIgnoreCase(plugin.getKits().getString("Kits.kit"+k+".name"))){
								kitEncontrado=true;
								// The cost is shown before the affordability check, so a player
								// who cannot pay still sees the price.
								sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getKits().getInt("Kits.kit"+k+".cost")+" points");
								numberOfItems = plugin.getKits().getInt("Kits.kit"+k+".numberOfItems");
								// Purchase needs points at least equal to the cost; for example,
								// cost 10 with 25 points leaves 15 after the deduction below.
								if(plugin.getKits().getInt("Kits.kit"+k+".cost")<= plugin.getPlayerPoints().getInt("Players."+sender.getName()+".points")){
									// Every item name is resolved first; Material.getMaterial
									// returns null for an unknown name, so requireNonNull throws
									// here before any points are taken or items given.
									for(y=1;y<=numberOfItems;y++){
										Objects.requireNonNull(Material.getMaterial(plugin.getKits().getString("Kits.kit"+k+".contents.item"+y)));
									}
									// Points are deducted and saved to disk before any item is
									// handed out.
									plugin.getPlayerPoints().set("Players."+sender.getName()+".points",plugin.getPlayerPoints().getInt("Players."+sender.getName()+".points")-plugin.getKits().getInt("Kits.kit"+k+".cost"));
									plugin.savePlayerPoints();
									// q starts at 1 and advances once per item, so item1 through
									// itemN are each added as a single unit.
									for(y=1;y<=numberOfItems;y++){
										if(q != numberOfItems+1){
											item = plugin.getKits().getString("Kits.kit"+k+".contents.item"+q);
											miItem = new ItemStack(Material.getMaterial(item));
											miItem.setAmount(1);
											Player p = (Player) sender;
											p.getInventory().addItem(miItem);
											q++;
										}
									}
									sender.sendMessage(ChatColor.AQUA+"[Rewwards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.kitReceived")+": "+args[1]);
								}
								else{
									sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.noPoints"));
								}
								// Stops at the first kit whose name matches, so later kits with
								// the same name are never reached.
								break;
							}
							k++;
						}
						// Reached only with no name match; a purchase refused for lack of points
						// still counts as found.
						if(!kitEncontrado){
							sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.kitNotExists"));
						}
						return true;
					}
					else{
						sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.isNotAPlayer"));
					}
				}
				else if(args[0].equalsIgnoreCase("kits") && args[2].equalsIgnoreCase("help")){
					if(args[2].equalsIgnoreCase("help")){
						if(sender instanceof Player){
							sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"Kit "+args[1]+":");
							sender.sendMessage("");
							int k=1,y,q=1,numberOfItems;
							// Every kit is scanned without stopping, and a matching kit's contents
							// are listed as raw material names, one per line.
							for(int i=1;i<=plugin.getKits().getInt("Kits.numberOfKits");i++){
								if(args[1].equalsIgnoreCase(plugin.getKits().getString("Kits.kit"+k+".name"))){
									numberOfItems=plugin.getKits().getInt("Kits.kit"+k+".numberOfItems");
									for(y=1;y<=numberOfItems;y++){
										sender.sendMessage("- "+plugin.getKits().getString("Kits.kit"+k+".contents.item"+q));
										q++;
									}
								}
								k++;
							}
							return true;
						}
						else{
							sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+plugin.getConfig().getString("Messages.isNotAPlayer"));
						}
					}
				}
				else if(args[0].equalsIgnoreCase("give") && sender.hasPermission("rewards.give")){
					String item = args[1];
					int amount = Integer.parseInt(args[2]);
					give(item, amount, sender);
				}
			}
			else{
				sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits "+plugin.getConfig().getString("Messages.rewardsKitsHelp"));
				sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits <kitName> "+plugin.getConfig().getString("Messages.rewardsKitsNameHelp"));
				sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits <kitName> help "+plugin.getConfig().getString("Messages.rewardsKitsHelpHelp"));
			}
		}
		else{
			sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits "+plugin.getConfig().getString("Messages.rewardsKitsHelp"));
			sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits <kitName> "+plugin.getConfig().getString("Messages.rewardsKitsNameHelp"));
			sender.sendMessage(ChatColor.AQUA+"[Rewards] "+ChatColor.WHITE+"/rewards kits <kitName> help "+plugin.getConfig().getString("Messages.rewardsKitsHelpHelp"));
		}
		return true;
	}

	//Give command
	public void give(String item, int amount, CommandSender sender){
		ItemStack MyItem = new ItemStack(Material.getMaterial(item));
		MyItem.setAmount(amount);
		Player p = (Player) sender;
		p.getInventory().addItem(MyItem);
	}
}
