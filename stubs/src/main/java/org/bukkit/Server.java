// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names and plays typed lines to it (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File pluginsFolder;
	private final PrintStream out;
	private final Map<String, Command> commands = new HashMap<String, Command>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final CommandSender console = new CommandSender(){
		public String getName(){
			return "CONSOLE";
		}

		public void sendMessage(String message){
			print(message);
		}

		public boolean hasPermission(String name){
			return true;
		}
	};

	public Server(File pluginsFolder, PrintStream out){
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("plugins"), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader in) throws Exception {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		for(Object name : ((Map<?, ?>) description.get("commands")).keySet()){
			commands.put(name.toString(), new Command());
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		for(String line; (line = in.readLine()) != null;){
			try{
				play(line.trim().split("\\s+"));
			}
			catch(Exception e){
				print("An internal error occurred: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
		plugin.onDisable();
	}

	private void play(String[] words) throws Exception {
		if(words[0].equals("join") && words.length == 2){
			players.put(words[1], new Player(words[1], this));
			fire(new PlayerJoinEvent(players.get(words[1])));
		}
		else if(words[0].equals("op") && words.length == 2){
			player(words[1]).setOp(true);
		}
		else if(words[0].equals("kill")){
			fire(new EntityDeathEvent(words.length > 1 ? player(words[1]) : null));
		}
		else if(words[0].startsWith("/")){
			dispatch(console, words, 0);
		}
		else if(words.length > 1 && words[1].startsWith("/")){
			dispatch(player(words[0]), words, 1);
		}
	}

	private Player player(String name){
		if(!players.containsKey(name)){
			throw new IllegalArgumentException(name + " is not online");
		}
		return players.get(name);
	}

	private void dispatch(CommandSender sender, String[] words, int at){
		String label = words[at].substring(1);
		Command command = commands.get(label.toLowerCase());
		if(command == null){
			print("Unknown command: /" + label);
			return;
		}
		command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
	}

	private void fire(Object event) throws Exception {
		for(Listener listener : listeners){
			for(Method method : listener.getClass().getMethods()){
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)){
					// Bukkit orders handlers by priority and logs an exception a handler throws;
					// here handlers run in registration order and the exception ends the whole
					// input line.
					method.invoke(listener, event);
				}
			}
		}
	}

	public void print(String text){
		out.println(text.replaceAll("\u00A7.", ""));
	}

	public Command getPluginCommand(String name){
		return commands.get(name);
	}

	public Logger getLogger(){
		return Logger.getLogger("Minecraft");
	}

	public PluginManager getPluginManager(){
		return new PluginManager();
	}

	public void broadcastMessage(String message){
		// Bukkit sends a broadcast only to players holding the broadcast permission; here every
		// online player gets it.
		for(Player player : players.values()){
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}

	public class PluginManager {
		public void registerEvents(Listener listener, JavaPlugin plugin){
			listeners.add(listener);
		}
	}
}
