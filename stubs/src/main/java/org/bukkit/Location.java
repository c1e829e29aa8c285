// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit;

/**
 * Where a player stands. The stand-in has no world, so it holds nothing; sounds are played at it.
 */
public class Location {
}
