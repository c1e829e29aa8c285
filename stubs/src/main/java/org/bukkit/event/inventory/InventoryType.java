// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit.event.inventory;

public enum InventoryType {
	;

	/**
	 * Which kind of slot was clicked. The stand-in only has container slots.
	 */
	public enum SlotType {
		CONTAINER
	}
}
