// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit.command;

import java.io.PrintStream;

/**
 * The server console: what it is sent is printed as "[console] TEXT".
 */
public class ConsoleCommandSender implements CommandSender {

	private final PrintStream out;

	public ConsoleCommandSender(PrintStream out) {
		this.out = out;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[console] " + message);
	}
}
