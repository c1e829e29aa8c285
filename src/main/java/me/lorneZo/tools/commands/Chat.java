/*
 * Runs the chat tool command by matching the first argument, ignoring case, against the subcommand
 * names stored in the config (reload, clear, disable, enable) and then clearing chat, changing the
 * muted state or reloading the files. Console senders need no permission and reload at once.
 * Players need the configured permissions and reload through a countdown. When
 * Config.Chat.gui-mode is true, players get the menu instead of any subcommand. Disable and enable
 * write Config.Status.disabled and Config.Status.current-reason and save the config, and Talk
 * reads both to block chat. The static helpers for coloured text, sounds, clearing and the
 * countdown are also called by the click and chat listeners.
 */
package me.lorneZo.tools.commands;

import me.lorneZo.tools.inventories.Guimode;
import me.lorneZo.tools.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Chat implements CommandExecutor {

	/**
	 * Static but assigned by the constructor, so the static helpers can reach the plugin; a Chat
	 * must be built before clearAll, reloadTimer or playSound is called.
	 */
	public static Main plugin;

	public Chat(Main plugin) {

		this.plugin = plugin;

	}

	/**
	 * Id of the scheduled countdown task, kept so the task can cancel itself once the reload is
	 * done.
	 */
	public static int cd;
	/**
	 * Seconds left in the countdown; counted down to 0 and set back to 3 after each reload.
	 */
	public static int time = 3;
	/**
	 * True while a countdown is scheduled; being static, it is shared by all players, so a second
	 * request from anyone is refused until the reload finishes.
	 */
	public static boolean reload = false;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Console branch: there are no permission checks, gui-mode is ignored, and reload runs at
		// once instead of through the timer.
		if (!(sender instanceof Player)) {

			FileConfiguration config = plugin.getConfig();
			FileConfiguration messages = plugin.getMessages();
			ConsoleCommandSender c = Bukkit.getConsoleSender();

			// With no subcommand the console gets both usage lists and false is returned, so
			// Bukkit also reports the command's usage.
			if (args.length == 0) {

				consoleU(c);
				return false;

			}
			// The subcommand names come from the config, so renaming one there changes what has to
			// be typed.
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.reload"))) {
				if (args.length == 1) {

					plugin.reloadConfig();
					plugin.reloadMessages();

					// The message is fetched again after reloading instead of from messages, which
					// still holds the values read before the reload.
					translateC(c, plugin.getMessages().getString("Messages.Texts.reload-successful"));
					return true;

				} else {
					consoleU(c);
					return false;
				}

			}
			// Clear with no extra words sends the plain clear message; any extra words become a
			// reason shown through the clear-reason list.
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.clear"))) {
				if (args.length == 1) {

					clearAll();

					for (Player all : Bukkit.getOnlinePlayers()) {
						translate(all, messages.getString("Messages.Chat.clear"));
					}

					translateC(c, messages.getString("Messages.Chat.clear"));
					return true;

				} else {
					clearAll();

					// Joins every word after the subcommand with a space after each one, so "clear
					// spam now" gives the reason "spam now " with a trailing space.
					StringBuilder sb = new StringBuilder();
					for (int i = 1; i < args.length; i++) {

						sb.append(args[i] + " ");

					}

					String reason = sb.toString();

					// Each online player gets every line of the clear-reason list with %reason%
					// replaced, and then the console gets the same lines.
					for (Player all : Bukkit.getOnlinePlayers()) {
						for (String msg : messages.getStringList("Messages.Chat.clear-reason")) {

							translate(all, msg.replace("%reason%", reason));

						}
					}
					for (String msg : messages.getStringList("Messages.Chat.clear-reason")) {

						translateC(c, msg.replace("%reason%", reason));

					}
					return true;
				}

			}
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.disable"))) {
				if (args.length == 1) {

					// Blanking the reason makes Talk send the plain muted message rather than the
					// reason lines.
					config.set("Config.Status.disabled", true);

					config.set("Config.Status.current-reason", "");

					plugin.saveConfig();

					for (Player all : Bukkit.getOnlinePlayers()) {

						playSound(all, config.getString("Config.Sounds.disable"));
						translate(all, messages.getString("Messages.Chat.disable"));

					}

					translateC(c, messages.getString("Messages.Chat.disable"));
					return true;

				} else {

					// Disable with extra words stores them as the reason that Talk shows to muted
					// players.
					config.set("Config.Status.disabled", true);

					StringBuilder sb = new StringBuilder();
					for (int i = 1; i < args.length; i++) {

						sb.append(args[i] + " ");

					}

					String reason = sb.toString();

					config.set("Config.Status.current-reason", reason);

					plugin.saveConfig();

					for (Player all : Bukkit.getOnlinePlayers()) {

						playSound(all, config.getString("Config.Sounds.disable"));

						for (String msg : messages.getStringList("Messages.Chat.disable-reason")) {

							translate(all, msg.replace("%reason%", reason));
						}

					}
					for (String msg : messages.getStringList("Messages.Chat.disable-reason")) {

						translateC(c, msg.replace("%reason%", reason));

					}
					return true;

				}

			}
			// Enable takes no reason, so any extra words only print the usage.
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.enable"))) {
				if (args.length == 1) {

					config.set("Config.Status.disabled", false);

					config.set("Config.Status.current-reason", "");

					plugin.saveConfig();

					for (Player all : Bukkit.getOnlinePlayers()) {

						playSound(all, config.getString("Config.Sounds.enable"));
						translate(all, messages.getString("Messages.Chat.enable"));

					}

					translateC(c, messages.getString("Messages.Chat.enable"));
					return true;

				} else {

					consoleU(c);
					return false;

				}

			}
			consoleU(c);
			return false;

		}

		// Player branch: each subcommand checks its permission before it checks the argument
		// count.
		Player p = (Player) sender;
		ConsoleCommandSender c = Bukkit.getConsoleSender();
		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();
		// When gui-mode is on, every argument is ignored and the menu opens for anyone with either
		// permission.
		boolean guimode = config.getBoolean("Config.Chat.gui-mode");

		if (guimode == false) {

			if (args.length == 0) {

				sendUsage(p);
				return false;

			}
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.reload"))) {
				// Reload has its own permission; clear, disable and enable share the tools
				// permission.
				if (p.hasPermission(config.getString("Config.Permissions.reload"))) {

					if (args.length == 1) {

						// Players reload through the countdown, unlike the console.
						reloadTimer(p);
						return true;

					} else {

						sendUsage(p);
						return false;

					}

				} else {

					translate(p, messages.getString("Messages.Texts.no-permission"));
					return false;

				}

			}
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.clear"))) {
				if (p.hasPermission(config.getString("Config.Permissions.tools"))) {

					if (args.length == 1) {

						clearAll();

						for (Player all : Bukkit.getOnlinePlayers()) {
							translate(all, messages.getString("Messages.Chat.clear"));
						}

						translateC(c, messages.getString("Messages.Chat.clear"));
						return true;

					} else {
						clearAll();

						StringBuilder sb = new StringBuilder();
						for (int i = 1; i < args.length; i++) {

							sb.append(args[i] + " ");

						}

						String reason = sb.toString();

						for (Player all : Bukkit.getOnlinePlayers()) {
							for (String msg : messages.getStringList("Messages.Chat.clear-reason")) {

								translate(all, msg.replace("%reason%", reason));

							}
						}
						for (String msg : messages.getStringList("Messages.Chat.clear-reason")) {

							translateC(c, msg.replace("%reason%", reason));

						}
						return true;
					}

				} else {

					translate(p, messages.getString("Messages.Texts.no-permission"));
					return false;

				}

			}
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.disable"))) {
				if (p.hasPermission(config.getString("Config.Permissions.tools"))) {

					if (args.length == 1) {

						config.set("Config.Status.disabled", true);

						config.set("Config.Status.current-reason", "");

						plugin.saveConfig();

						for (Player all : Bukkit.getOnlinePlayers()) {

							playSound(all, config.getString("Config.Sounds.disable"));
							translate(all, messages.getString("Messages.Chat.disable"));

						}

						translateC(c, messages.getString("Messages.Chat.disable"));
						return true;

					} else {

						config.set("Config.Status.disabled", true);

						StringBuilder sb = new StringBuilder();
						for (int i = 1; i < args.length; i++) {

							sb.append(args[i] + " ");

						}

						String reason = sb.toString();

						config.set("Config.Status.current-reason", reason);

						plugin.saveConfig();

						for (Player all : Bukkit.getOnlinePlayers()) {

							playSound(all, config.getString("Config.Sounds.disable"));

							for (String msg : messages.getStringList("Messages.Chat.disable-reason")) {

								translate(all, msg.replace("%reason%", reason));
							}

						}
						for (String msg : messages.getStringList("Messages.Chat.disable-reason")) {

							translateC(c, msg.replace("%reason%", reason));

						}
						return true;

					}

				} else {

					translate(p, messages.getString("Messages.Texts.no-permission"));
					return false;

				}

			}
			if (args[0].equalsIgnoreCase(config.getString("Config.Commands.enable"))) {
				if (p.hasPermission(config.getString("Config.Permissions.tools"))) {

					if (args.length == 1) {

						config.set("Config.Status.disabled", false);

						config.set("Config.Status.current-reason", "");

						plugin.saveConfig();

						for (Player all : Bukkit.getOnlinePlayers()) {

							playSound(all, config.getString("Config.Sounds.enable"));
							translate(all, messages.getString("Messages.Chat.enable"));

						}

						translateC(c, messages.getString("Messages.Chat.enable"));
						return true;

					} else {

						sendUsage(p);
						return false;

					}

				} else {

					translate(p, messages.getString("Messages.Texts.no-permission"));
					return false;

				}

			}
			// An unknown subcommand gets the same usage response as no subcommand at all.
			sendUsage(p);
			return false;

		} else {
			// A player with only the reload permission still gets the menu; Click then lets that
			// player use only the reload slot.
			if (p.hasPermission(config.getString("Config.Permissions.tools"))
					|| p.hasPermission(config.getString("Config.Permissions.reload"))) {

				playSound(p, config.getString("Config.Sounds.guimode"));
				Guimode.createGuiMode(p, this.plugin);
				return true;
			} else {

				translate(p, messages.getString("Messages.Texts.no-permission"));
				return false;
			}
		}
	}

	/**
	 * Turns & codes into colour codes before sending, so "&cMuted" shows "Muted" in red.
	 */
	public static void translate(Player p, String s) {

		p.sendMessage(ChatColor.translateAlternateColorCodes('&', s));

	}

	public static void translateC(ConsoleCommandSender c, String s) {

		c.sendMessage(ChatColor.translateAlternateColorCodes('&', s));

	}

	/**
	 * Plays the usage sound, sends the usage list to tools holders and then the reload usage list
	 * to reload holders, so a player with both permissions gets both lists. A player with neither
	 * permission gets only the no-permission message.
	 */
	public void sendUsage(Player p) {

		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();

		if (p.hasPermission(config.getString("Config.Permissions.tools"))
				|| p.hasPermission(config.getString("Config.Permissions.reload"))) {

			playSound(p, config.getString("Config.Sounds.usage"));

			if (p.hasPermission(config.getString("Config.Permissions.tools"))) {

				for (String msg : messages.getStringList("Messages.Chat.usage")) {

					translate(p, msg);

				}

			}
			if (p.hasPermission(config.getString("Config.Permissions.reload"))) {

				for (String msg : messages.getStringList("Messages.Chat.usage-reload")) {

					translate(p, msg);

				}

			}

		} else {

			translate(p, messages.getString("Messages.Texts.no-permission"));

		}

	}

	/**
	 * The console has no permission check here and always gets both usage lists.
	 */
	public void consoleU(ConsoleCommandSender c) {

		FileConfiguration messages = plugin.getMessages();

		for (String msg : messages.getStringList("Messages.Chat.usage")) {

			translateC(c, msg);

		}

		for (String msg : messages.getStringList("Messages.Chat.usage-reload")) {

			translateC(c, msg);

		}

	}

	/**
	 * Pushes old chat out of view by sending each online player the clear sound and then
	 * Config.Chat.clearlines blank lines; with 100 lines and 5 players that is 500 messages. Zero
	 * or a negative count sends no lines. No notice is sent here, so callers send their own clear
	 * message afterwards.
	 */
	public static void clearAll() {

		FileConfiguration config = plugin.getConfig();
		int lines = config.getInt("Config.Chat.clearlines");

		for (Player all : Bukkit.getOnlinePlayers()) {

			playSound(all, config.getString("Config.Sounds.clear"));

			for (int i = 0; i < lines; i++) {

				all.sendMessage(" ");

			}
		}
	}

	/**
	 * Schedules a task on the main thread with no delay and a period of 20 ticks. Each run with
	 * time above 0 plays the timer sound and shows the seconds left, then decrements time.
	 * Starting from 3 the player sees 3, 2 and 1, and the reload happens on the fourth run, about
	 * three seconds after the call. If reload is already true, nothing is scheduled and only the
	 * already-running message is sent.
	 */
	public static void reloadTimer(Player p) {

		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();

		if (reload == false) {

			reload = true;

			// Counts down once per second, then reloads config and messages
			cd = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {

				public void run() {
					if (time > 0) {

						// config and messages were read when the countdown started, so these runs
						// use the files as they were before the reload.
						playSound(p, config.getString("Config.Sounds.timer"));

						// %s% becomes the seconds left, for example 3 on the first run.
						translate(p, messages.getString("Messages.Texts.reload-timer").replaceAll("%s%", String.valueOf(time)));

						time--;

					} else {

						plugin.reloadConfig();
						plugin.reloadMessages();

						// The success sound and text come from the files just read.
						playSound(p, plugin.getConfig().getString("Config.Sounds.success"));
						translate(p, plugin.getMessages().getString("Messages.Texts.reload-successful"));

						// Cancelling the task and resetting time and reload lets the next request
						// start a fresh three-second countdown.
						Bukkit.getScheduler().cancelTask(cd);
						time = 3;
						reload = false;

						plugin.getLogger().info(p.getName() + " reloaded the Config.");

					}
				}

			}, 0L, 20L);

		} else {

			translate(p, messages.getString("Messages.Texts.reload-already"));

		}

	}

	/**
	 * Looks up the sound by its enum name in the config and plays it at the player's position with
	 * volume 10 and pitch 1. A name that is not in Sound, or a null one, throws and is caught. A
	 * bad config entry therefore only logs two warnings, and the calling action goes on without
	 * sound.
	 */
	public static void playSound(Player p, String sound) {

		try {

			p.playSound(p.getLocation(), Sound.valueOf(sound), 10, 1);

		} catch (Exception e) {

			plugin.getLogger().warning("The sound (" + sound + ") doesn't exist in your server version or is misspelled.");
			plugin.getLogger().warning("Change it from Config.yml");

		}

	}

}
