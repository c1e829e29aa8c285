// Stand-in for a Minecraft server: it loads one plug-in jar as a server does and is driven from its
// console. It does the host's part that the plug-in calls and no more; see the README.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: "join NAME [PERMISSION...]", "say NAME TEXT..." (a command when TEXT starts with
 * "/", else chat), "click NAME SLOT", "quit NAME", "stop", and any other line is a console
 * command "LABEL ARGS...".
 */
public class StandInServer {

	private final PrintStream out;
	public final ConsoleCommandSender console;
	public final Map<String, Player> players = new LinkedHashMap<>();
	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private JavaPlugin plugin;

	public StandInServer(PrintStream out) {
		this.out = out;
		this.console = new ConsoleCommandSender(out);
		Bukkit.setServer(this);
	}

	/**
	 * Reads plugin.yml from the loader, creates the main class it names, gives it the data folder
	 * pluginsFolder/NAME and its commands, and enables it.
	 */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if (in == null) {
				throw new IllegalArgumentException("The plug-in has no plugin.yml");
			}
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Object> declared = (Map<String, Object>) description.get("commands");
		if (declared != null) {
			for (String command : declared.keySet()) {
				commands.put(command.toLowerCase(), new PluginCommand());
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(pluginsFolder, name), commands, out);
		out.println("[INFO] Enabling " + name);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	public void tick() {
		scheduler.tick();
	}

	/**
	 * Runs one console line other than "stop".
	 */
	public void handle(String line) {
		String[] words = line.trim().split(" +", 3);
		if (words[0].isEmpty()) {
			return;
		}
		if (!Arrays.asList("join", "say", "click", "quit").contains(words[0])) {
			dispatch(console, line.trim());
			return;
		}
		String name = words.length > 1 ? words[1] : "";
		String rest = words.length > 2 ? words[2] : "";
		Player player = players.get(name);
		if (words[0].equals("join")) {
			players.put(name, new Player(name, Arrays.asList(rest.split(" +")), out));
		} else if (player == null) {
			out.println("No player is called " + name);
		} else if (words[0].equals("say")) {
			say(player, rest);
		} else if (words[0].equals("click")) {
			click(player, Integer.parseInt(rest.trim()));
		} else {
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(name);
		}
	}

	/**
	 * TEXT starting with "/" runs that command as the player. Other text is chat: the listeners get
	 * it first, and unless one cancels it, every player and the console see "<NAME> TEXT".
	 */
	private void say(Player player, String text) {
		if (text.startsWith("/")) {
			dispatch(player, text.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			for (Player all : players.values()) {
				all.sendMessage("<" + player.getName() + "> " + text);
			}
			console.sendMessage("<" + player.getName() + "> " + text);
		}
	}

	/**
	 * Clicks a raw slot of the view the player has open; null when no menu is open.
	 */
	public InventoryClickEvent click(Player player, int rawSlot) {
		if (player.getOpenInventory() == null) {
			out.println(player.getName() + " has no menu open");
			return null;
		}
		InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), rawSlot);
		pluginManager.callEvent(event);
		return event;
	}

	private void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command: " + words[0]);
			return;
		}
		command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * java -jar stubs-1.0-server.jar PLUGIN.jar: loads the plug-in with its data folder under
	 * ./plugins, then runs console lines and 20 ticks a second on this thread until "stop" or the
	 * end of standard input.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("Usage: java -jar stubs-1.0-server.jar PLUGIN.jar");
			System.exit(2);
		}
		StandInServer server = new StandInServer(System.out);
		URL jar = new File(args[0]).toURI().toURL();
		server.load(new URLClassLoader(new URL[] { jar }, StandInServer.class.getClassLoader()), new File("plugins"));

		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();

		while (true) {
			long next = System.currentTimeMillis() + 50;
			for (String line; (line = lines.poll()) != null;) {
				if (line.trim().equals("stop")) {
					server.stop();
					System.exit(0);
				}
				try {
					server.handle(line);
				} catch (RuntimeException e) {
					e.printStackTrace(System.out);
				}
			}
			server.tick();
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
	}
}
