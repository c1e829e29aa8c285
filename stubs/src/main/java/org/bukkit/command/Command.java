// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit.command;

/**
 * What an executor is handed with each call; the plug-in reads nothing from it.
 */
public class Command {
}
