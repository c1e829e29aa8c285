// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * What a player sees: a menu at the top and the player's own inventory below it.
 */
public class InventoryView {

	private final Player player;
	private final Inventory top;
	private final Inventory bottom;

	public InventoryView(Player player, Inventory top, Inventory bottom) {
		this.player = player;
		this.top = top;
		this.bottom = bottom;
	}

	public Player getPlayer() {
		return player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public Inventory getBottomInventory() {
		return bottom;
	}
}
