package me.lorneZo.tools.main;

import java.io.File;

import me.lorneZo.tools.commands.Chat;
import me.lorneZo.tools.events.Click;
import me.lorneZo.tools.events.Quit;
import me.lorneZo.tools.events.Reasons;
import me.lorneZo.tools.events.Talk;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class the server starts. It writes config.yml and messages.yml to the data folder when they
 * are missing, loads both, and hands the command and the events to the other classes.
 */
public class Main extends JavaPlugin {

	private File messagesFile;
	private FileConfiguration messages;

	@Override
	public void onEnable() {

		saveDefaultConfig();

		messagesFile = new File(getDataFolder(), "messages.yml");
		if (!messagesFile.exists()) {

			saveResource("messages.yml", false);

		}
		reloadMessages();

		getCommand("chat").setExecutor(new Chat(this));

		// Talk goes before Reasons, so a muted player's chat line is handled by Talk first.
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new Talk(this), this);
		pm.registerEvents(new Click(this), this);
		pm.registerEvents(new Reasons(this), this);
		pm.registerEvents(new Quit(), this);

	}

	public FileConfiguration getMessages() {

		return messages;

	}

	/**
	 * Reads messages.yml again from the data folder, so edits made on disk show.
	 */
	public void reloadMessages() {

		messages = YamlConfiguration.loadConfiguration(messagesFile);

	}

}
