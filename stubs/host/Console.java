// A stand-in for the host's part of a Bukkit server, which no registry here serves: it loads the plug-in
// that plugin.yml names and lets players, typed on standard input, join, quit and type commands.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Console {

	/** Reads plugin.yml from the class path, creates its main class on a new server and enables it. */
	@SuppressWarnings("unchecked")
	public static JavaPlugin start(File pluginsFolder) throws Exception {
		Map<String, Object> description = new Yaml().load(Console.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Server server = new Server(plugin, ((Map<String, Object>) description.get("commands")).keySet());
		plugin.init(server, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		return plugin;
	}

	public static void main(String[] args) throws Exception {
		JavaPlugin plugin = start(new File("plugins"));
		Server server = plugin.getServer();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +");
			if (words[0].equals("join") && words.length >= 6) {
				Location location = new Location(new World(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5]));
				server.join(new Player(server, words[1], words.length > 6 && words[6].equals("op"), location));
			} else if (words[0].equals("quit") && words.length == 2) {
				server.quit(words[1]);
			} else if (words.length >= 2 && words[1].startsWith("/") && server.getPlayer(words[0]) != null) {
				server.dispatchCommand(server.getPlayer(words[0]), line.substring(line.indexOf('/') + 1));
			} else if (!line.isBlank()) {
				System.out.println("Type: join <name> <world> <x> <y> <z> [op] | quit <name> | <online name> /<command> [args...]");
			}
		}
		plugin.onDisable();
	}
}
