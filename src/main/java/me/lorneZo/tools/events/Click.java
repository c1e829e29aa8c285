/*
 * Handles clicks in the chat tools menu, which it recognises by comparing the inventory title,
 * with colours stripped, to Messages.Guimode.name. Clicks in the top inventory are cancelled and
 * mapped by slot number to an action: reload, clear, disable, enable, close, or waiting for a
 * typed reason. The waiting state is kept in two static collections, Using and Type. Reasons reads
 * them to act on the player's next chat line, and Quit removes players from Using when they leave.
 * Clicks in the player's own inventory while the menu is open are cancelled with no action.
 */
package me.lorneZo.tools.events;

import java.util.ArrayList;
import java.util.HashMap;

import me.lorneZo.tools.commands.Chat;
import me.lorneZo.tools.inventories.Guimode;
import me.lorneZo.tools.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class Click implements Listener {

	/**
	 * Static but assigned by the constructor, as in Chat.
	 */
	public static Main plugin;

	public Click(Main plugin) {

		this.plugin = plugin;

	}

	// Players who are expected to type a reason in chat
	public static ArrayList<Player> Using = new ArrayList<Player>();

	/**
	 * Returns the list itself, not a copy, so Quit and Reasons share the same list with this
	 * class.
	 */
	public static ArrayList<Player> getUsing() {

		return Using;

	}

	// Which action ("Clear" or "Disable") the typed reason is for
	public static HashMap<Player, String> Type = new HashMap<Player, String>();

	/**
	 * Returns the map itself, so Reasons reads and removes the same entries.
	 */
	public static HashMap<Player, String> getType() {

		return Type;

	}

	@EventHandler
	public void clickInventory(InventoryClickEvent e) {

		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();
		// Colours are translated and then stripped on both sides, so only the visible text of the
		// title has to match.
		String Gui = ChatColor.translateAlternateColorCodes('&', messages.getString("Messages.Guimode.name"));
		String Title = ChatColor.stripColor(Gui);

		if (ChatColor.stripColor(e.getInventory().getName()).equals(Title)) {

			// Clicks on empty or air slots are cancelled and do nothing else.
			if (e.getCurrentItem() == null || e.getSlotType() == null || e.getCurrentItem().getType() == Material.AIR) {

				e.setCancelled(true);

			} else {

				ConsoleCommandSender c = Bukkit.getConsoleSender();
				Player p = (Player) e.getWhoClicked();
				boolean tools = p.hasPermission(config.getString("Config.Permissions.tools"));

				// Only clicks in the menu itself trigger actions; clicks in the bottom inventory
				// fall through to the cancel at the end.
				if (e.getClickedInventory().equals(p.getOpenInventory().getTopInventory())) {

					e.setCancelled(true);

					// These slot numbers must match the layout Guimode builds. As any container with
					// the menu's title is taken for the menu, each slot acts only with the permission
					// Guimode shows its button for. Slot 31 starts the reload countdown.
					if (e.getSlot() == 31 && p.hasPermission(config.getString("Config.Permissions.reload"))) {

						p.closeInventory();
						Chat.reloadTimer(p);
						return;

					}
					// Slot 29 clears at once and sends no reason.
					if (e.getSlot() == 29 && tools) {

						p.closeInventory();
						
						Chat.clearAll();

						for (Player all : Bukkit.getOnlinePlayers()) {

							Chat.translate(all, messages.getString("Messages.Chat.clear"));

						}
						
						Chat.translateC(c, messages.getString("Messages.Chat.clear"));
						return;

					}
					// Slots 20 and 24 do not act at once: they mark the player as waiting, record
					// "Clear" or "Disable", and show the reason-info lines. Reasons then takes the
					// player's next chat line as the reason.
					if (e.getSlot() == 20 && tools) {

						p.closeInventory();

						Using.add(p);
						Type.put(p, "Clear");

						Chat.playSound(p, config.getString("Config.Sounds.info"));
						for (String msg : messages.getStringList("Messages.Chat.reason-info")) {

							Chat.translate(p, msg);

						}
						return;

					}
					if (e.getSlot() == 24 && tools) {

						p.closeInventory();

						Using.add(p);
						Type.put(p, "Disable");

						Chat.playSound(p, config.getString("Config.Sounds.info"));

						for (String msg : messages.getStringList("Messages.Chat.reason-info")) {

							Chat.translate(p, msg);

						}
						return;

					}
					// Slot 33 disables chat at once with a blank reason, so Talk shows the plain
					// muted message.
					if (e.getSlot() == 33 && tools) {

						p.closeInventory();
						
						config.set("Config.Status.disabled", true);
						config.set("Config.Status.current-reason", "");
						plugin.saveConfig();

						for (Player all : Bukkit.getOnlinePlayers()) {

							Chat.playSound(all, config.getString("Config.Sounds.disable"));
							Chat.translate(all, messages.getString("Messages.Chat.disable"));

						}

						Chat.translateC(c, messages.getString("Messages.Chat.disable"));
						return;

					}
					// Slot 22 also works as cancel: a player still waiting for a reason has the
					// wait dropped and the menu reopened, and any other player enables chat.
					if (e.getSlot() == 22 && tools) {
						if (!Using.contains(p)) {

							p.closeInventory();

							config.set("Config.Status.disabled", false);
							config.set("Config.Status.current-reason", "");
							plugin.saveConfig();

							for (Player all : Bukkit.getOnlinePlayers()) {

								Chat.playSound(all, config.getString("Config.Sounds.enable"));
								Chat.translate(all, messages.getString("Messages.Chat.enable"));

							}

							Chat.translateC(c, messages.getString("Messages.Chat.enable"));
							return;

						} else {

							Using.remove(p);
							Type.remove(p);

							Chat.playSound(p, config.getString("Config.Sounds.cancel"));

							Guimode.createGuiMode(p, this.plugin);
							return;

						}

					}
					if (e.getSlot() == 40) {

						p.closeInventory();
						return;

					}
					// Other slots in the menu, and slots without their permission, are cancelled and do
					// nothing.
					return;

				}

				// Clicks in the player's own inventory while the menu is open are cancelled as
				// well.
				e.setCancelled(true);
				return;

			}

		}
	}
}
