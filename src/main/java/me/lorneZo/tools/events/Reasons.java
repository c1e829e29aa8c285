/*
 * Takes the next chat line from a player whom the menu marked as waiting and uses it as the reason
 * for the clear or disable action that player picked. For those two actions the line is cancelled,
 * so it does not appear as normal chat, and the reason is broadcast to all players and the
 * console. The player's Using and Type entries are removed afterwards, so only one line is used.
 */
package me.lorneZo.tools.events;

import java.util.ArrayList;
import java.util.HashMap;

import me.lorneZo.tools.commands.Chat;
import me.lorneZo.tools.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Reasons implements Listener {

	public static Main plugin;

	public Reasons(Main plugin) {

		this.plugin = plugin;

	}

	/**
	 * These are the same collections Click fills, taken when the listener is built.
	 */
	public ArrayList<Player> Using = Click.getUsing();
	public HashMap<Player, String> Type = Click.getType();

	@EventHandler
	public void onChat(AsyncPlayerChatEvent e) {

		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();

		Player p = e.getPlayer();

		ConsoleCommandSender c = Bukkit.getConsoleSender();

		if (Using.contains(p)) {
			// Type holds the label Click stored for the slot that was clicked.
			String type = Type.get(p);

			if (type == "Clear") {

				e.setCancelled(true);

				Chat.clearAll();

				for (Player all : Bukkit.getOnlinePlayers()) {

					Chat.playSound(all, config.getString("Config.Sounds.clear"));

					for (String msg : messages.getStringList("Messages.Chat.clear-reason")) {

						// %reason% becomes the typed line itself, so typing "spam" puts "spam"
						// wherever the list has %reason%.
						Chat.translate(all, msg.replace("%reason%", e.getMessage()));
					}

				}
				for (String msg : messages.getStringList("Messages.Chat.clear-reason")) {

					Chat.translateC(c, msg.replace("%reason%", e.getMessage()));

				}
				Using.remove(p);
				Type.remove(p);
				return;

			}
			if (type == "Disable") {

				e.setCancelled(true);

				config.set("Config.Status.disabled", true);
				// The whole chat line is stored and saved as the reason that Talk later shows to
				// muted players.
				config.set("Config.Status.current-reason", e.getMessage());
				plugin.saveConfig();

				for (Player all : Bukkit.getOnlinePlayers()) {

					Chat.playSound(all, config.getString("Config.Sounds.disable"));

					for (String msg : messages.getStringList("Messages.Chat.disable-reason")) {
						
						Chat.translate(all, msg.replace("%reason%", e.getMessage()));
						
					}

				}
				for (String msg : messages.getStringList("Messages.Chat.disable-reason")) {

					Chat.translateC(c, msg.replace("%reason%", e.getMessage()));

				}

			}
			// Reached after disable or after any other label, so the wait ends in every case.
			Using.remove(p);
			Type.remove(p);
			return;

		}
	}
}
