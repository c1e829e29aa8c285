// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * A player on the stand-in server. What the player receives, hears and sees is printed, one line
 * each, after "[NAME] ".
 */
public class Player implements CommandSender {

	private final String name;
	private final Set<String> permissions;
	private final PrintStream out;
	private final Location location = new Location();
	private final Inventory inventory = new Inventory(36, "Inventory");
	private InventoryView view;

	public Player(String name, Collection<String> permissions, PrintStream out) {
		this.name = name;
		this.permissions = new HashSet<>(permissions);
		this.out = out;
	}

	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		print(message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public Location getLocation() {
		return location;
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		print("(sound " + sound + ")");
	}

	/**
	 * Shows the menu above the player's own inventory: its title, then one line a filled slot.
	 */
	public InventoryView openInventory(Inventory menu) {
		view = new InventoryView(this, menu, inventory);
		print("(menu opened: " + menu.getName() + ")");
		for (int slot = 0; slot < menu.getSize(); slot++) {
			ItemStack item = menu.getItem(slot);
			if (item != null) {
				print("(slot " + slot + ": " + item.getType() + ":" + item.getDurability() + " \"" + item.getItemMeta().getDisplayName()
						+ "\" " + item.getItemMeta().getLore() + ")");
			}
		}
		return view;
	}

	public void closeInventory() {
		if (view != null) {
			view = null;
			print("(menu closed)");
		}
	}

	/**
	 * The menu the player has open, or null when none is.
	 */
	public InventoryView getOpenInventory() {
		return view;
	}

	private void print(String text) {
		out.println("[" + name + "] " + text);
	}
}
