// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit;

/**
 * The sounds that config.yml names. valueOf throws for any other name.
 */
public enum Sound {
	ANVIL_LAND, CHEST_OPEN, CLICK, ITEM_BREAK, LEVEL_UP, NOTE_PLING, ORB_PICKUP, VILLAGER_NO
}
