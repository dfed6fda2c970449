// Stand-in for a Minecraft server and its Bukkit API, not the real ones: it loads one plug-in, keeps
// three worlds of air and signs, and takes its players' doings as console lines (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	/** The server whose plug-in is being created, for JavaPlugin's constructor. */
	public static Server loading;
	public final File dir;
	public final URLClassLoader loader;
	public final PluginDescriptionFile description;
	/** The plug-in's commands by name and alias, in lower case. */
	public final Map<String, PluginCommand> commands = new HashMap<>();
	private final PrintStream out;
	private final Logger logger = Logger.getAnonymousLogger();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, World> worlds = new HashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final CommandSender console;
	private final YamlConfiguration saved = new YamlConfiguration();
	private final File worldsFile;
	private final JavaPlugin plugin;

	/** Starts in dir with the plug-in in a jar or class folder, and prints all that is said to out. */
	@SuppressWarnings("unchecked")
	public Server(File dir, File pluginPath, PrintStream out) throws Exception {
		this.dir = dir;
		this.out = out;
		console = new CommandSender("console", Set.of("op"), out);
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		worldsFile = new File(dir, "worlds.yml");
		if (worldsFile.exists()) {
			saved.load(worldsFile);
		}
		for (String name : List.of("world", "world_nether", "world_the_end")) {
			if (!saved.contains(name)) {
				saved.set(name, new LinkedHashMap<>());
			}
			worlds.put(name, new World(name, (Map<String, List<String>>) saved.get(name)));
		}
		loader = new URLClassLoader(new URL[] { pluginPath.toURI().toURL() }, getClass().getClassLoader());
		YamlConfiguration yml = new YamlConfiguration();
		yml.load(loader.findResource("plugin.yml"));
		description = new PluginDescriptionFile(yml.getString("name"));
		for (Map.Entry<String, Object> entry : ((Map<String, Object>) yml.get("commands")).entrySet()) {
			Map<String, Object> command = (Map<String, Object>) entry.getValue();
			PluginCommand pluginCommand = new PluginCommand((String) command.get("usage"));
			commands.put(entry.getKey().toLowerCase(), pluginCommand);
			for (Object alias : (List<Object>) command.getOrDefault("aliases", List.of())) {
				commands.put(alias.toString().toLowerCase(), pluginCommand);
			}
		}
		loading = this;
		plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getConstructor().newInstance();
		plugin.onEnable();
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	/** Handles one console line; the README lists them. */
	public void line(String line) throws Exception {
		String[] w = line.trim().split(" +");
		Player player = w.length > 1 ? players.get(w[1].toLowerCase()) : null;
		if (player == null && w[0].matches("quit|sign|break|look|as")) {
			out.println("Unknown player: " + w[1]);
			return;
		}
		boolean atBlock = w[0].matches("sign|break|look|show");
		Block block = atBlock ? block(w, w[0].equals("show") ? 1 : 2) : null;
		if (atBlock && block == null) {
			return;
		}
		switch (w[0]) {
		case "join" -> {
			players.put(w[1].toLowerCase(), new Player(w[1], Set.of(Arrays.copyOfRange(w, 2, w.length)), out));
			// The event carries no player, unlike Bukkit's PlayerJoinEvent, which gives the
			// joining player.
			pluginManager.callEvent(new PlayerJoinEvent());
		}
		case "quit" -> {
			pluginManager.callEvent(new PlayerQuitEvent());
			players.remove(w[1].toLowerCase());
		}
		case "sign" -> {
			String[] text = Arrays.copyOf(line.trim().split(" +", 7)[6].split("\\|", -1), 4);
			Arrays.setAll(text, i -> text[i] == null ? "" : text[i]);
			block.getWorld().signs.put(block.key(), new ArrayList<>(List.of("", "", "", "")));
			// Handlers can neither cancel this event nor change its lines, unlike Bukkit's
			// SignChangeEvent; the typed text is written whenever the block is still a sign
			// afterwards.
			pluginManager.callEvent(new SignChangeEvent(block, player, text));
			if (block.getState() instanceof Sign) {
				block.getWorld().signs.put(block.key(), new ArrayList<>(List.of(text)));
			}
		}
		case "break" -> {
			// This event cannot be cancelled and the block breaks after it in every case, unlike
			// Bukkit, where a cancelled BlockBreakEvent leaves the block standing.
			pluginManager.callEvent(new BlockBreakEvent(block, player));
			block.breakNaturally();
		}
		case "look" -> player.target = block;
		case "show" -> {
			List<String> lines = block.getWorld().signs.get(block.key());
			out.println(lines == null ? "no sign at " + line.substring(5) : line.substring(5) + ": " + String.join("|", lines).replaceAll("\u00a7.", ""));
		}
		case "as" -> dispatch(player, String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
		// Tasks advance only on tick lines, unlike a running server, which ticks on its own about
		// twenty times a second.
		case "tick" -> scheduler.tick(Integer.parseInt(w[1]));
		default -> dispatch(console, line.trim());
		}
	}

	/** The block named by WORLD X Y Z from w[i] on, or null when the world is unknown. */
	private Block block(String[] w, int i) {
		World world = worlds.get(w[i]);
		if (world == null) {
			out.println("Unknown world: " + w[i]);
			return null;
		}
		return world.getBlockAt(Integer.parseInt(w[i + 1]), Integer.parseInt(w[i + 2]), Integer.parseInt(w[i + 3]));
	}

	/** The first word names the command, by name or alias in any case. */
	private void dispatch(CommandSender sender, String line) {
		String[] w = line.split(" +");
		PluginCommand command = commands.get(w[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
		}
	}

	/** Disables the plug-in and saves the worlds. */
	public void stop() throws Exception {
		plugin.onDisable();
		saved.save(worldsFile);
	}

	/** Starts in the working directory with the plug-in jar args[0], then reads console lines until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new File(args[0]), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				if (!line.isBlank()) {
					server.line(line);
				}
			} catch (Exception e) {
				System.out.println("Error: " + e);
			}
		}
		server.stop();
	}
}
