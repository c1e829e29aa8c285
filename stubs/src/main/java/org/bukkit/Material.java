// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit;

/**
 * Legacy item names, as the menu uses them.
 */
public enum Material {
	AIR, ARROW, INK_SACK, NAME_TAG, RECORD_12, REDSTONE, STAINED_GLASS_PANE, STONE_BUTTON, WOOD_BUTTON
}
