// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

/**
 * Hands every call to the running stand-in server.
 */
public final class Bukkit {

	private static StandInServer server;

	private Bukkit() {
	}

	public static void setServer(StandInServer running) {
		server = running;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static BukkitScheduler getScheduler() {
		return server.scheduler;
	}

	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}

	/**
	 * The holder is not kept: nothing here asks for it.
	 */
	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}
}
