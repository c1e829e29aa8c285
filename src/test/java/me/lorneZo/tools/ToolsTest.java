/*
 * Each test gets a new StandInServer over a fresh temporary plugins folder, so the plug-in starts
 * with its default files and no earlier chat status. All output lands in one UTF-8 buffer. run and
 * ticks reset that buffer first, and printedLines then splits it, so each call returns only what
 * its own lines or ticks produced. Files in the data folder are changed through rewrite, which
 * touches disk only, or through edit, which also sends the console reload and expects its
 * confirmation. Menu tests turn gui-mode on this way before a player types /chat.
 */
package me.lorneZo.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import me.lorneZo.tools.events.Click;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job run as staff and players would: the stand-in server loads the plug-in from plugin.yml
 * and is driven with console lines; the tests read what it printed and config.yml on disk.
 */
class ToolsTest {

	/**
	 * Compared against whole printed lines, so it must match the sent message exactly, colour code
	 * included.
	 */
	private static final String NO_PERMISSION = "§cYou do not have permission to do that.";

	/**
	 * JUnit makes a new empty directory for each test, so config.yml and messages.yml are written
	 * fresh every time; the plug-in's own files are expected under its Tools subfolder.
	 */
	@TempDir
	File plugins;

	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Replaced on every start call; startWritesBothFilesAndKeepsThemWhenPresent calls start again
	 * to restart over the same folder.
	 */
	private StandInServer server;

	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(new PrintStream(printed, true, "UTF-8"));
		// The test class loader is passed so the server can find plugin.yml and the plug-in
		// classes on the test classpath.
		server.load(getClass().getClassLoader(), plugins);
	}

	/** Runs console lines and returns the lines they printed. */
	private List<String> run(String... lines) {
		// Without the reset, output from earlier run calls in the same test, such as join lines,
		// would be counted again.
		printed.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return printedLines();
	}

	/**
	 * The reload countdown tested below moves one step every 20 ticks, so callers pass counts such
	 * as 19, 20 or 61.
	 */
	private List<String> ticks(int count) {
		printed.reset();
		for (int i = 0; i < count; i++) {
			server.tick();
		}
		return printedLines();
	}

	private List<String> printedLines() {
		// The \R split with limit -1 keeps trailing empty strings: output ending in a newline
		// gives a last "" entry, and no output at all gives [""]. That is why silent steps are
		// checked against Arrays.asList("").
		return Arrays.asList(new String(printed.toByteArray(), StandardCharsets.UTF_8).split("\\R", -1));
	}

	/**
	 * Checks membership only, not order or count; lines that must not appear are checked with
	 * assertFalse.
	 */
	private static void assertHas(List<String> printed, String... lines) {
		for (String line : lines) {
			assertTrue(printed.contains(line), () -> "missing \"" + line + "\" in " + printed);
		}
	}

	private File file(String name) {
		return new File(plugins, "Tools/" + name);
	}

	/**
	 * Reads config.yml from disk rather than from the plug-in, so the asserts prove the status was
	 * saved.
	 */
	private FileConfiguration savedConfig() {
		return YamlConfiguration.loadConfiguration(file("config.yml"));
	}

	private void rewrite(String name, String from, String to) throws IOException {
		String text = new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
		// Fails when the default file no longer holds from, so an edit can never silently do
		// nothing.
		assertTrue(text.contains(from), from);
		Files.write(file(name).toPath(), text.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Edits a file in the data folder and reloads it from the console. */
	private void edit(String name, String from, String to) throws IOException {
		rewrite(name, from, to);
		assertHas(run("chat reload"), "[console] §aconfig.yml and messages.yml were reloaded.");
	}

	@Test
	void startWritesBothFilesAndKeepsThemWhenPresent() throws Exception {
		assertTrue(file("config.yml").isFile());
		// The plug-in is not reloaded here; the restart on the next line must read this edited
		// file rather than overwrite it.
		rewrite("messages.yml", "clears the chat", "wipes the chat");
		start();
		assertHas(run("chat"), "[console] §e/chat clear [reason] §7- wipes the chat");
	}

	@Test
	void usageShowsTheListsThePermissionsCover() {
		assertHas(run("chat"), "[console] §e/chat enable §7- enables the chat", "[console] §e/chat reload §7- reloads config.yml and messages.yml");
		// "/chat nope" is expected to give Rex the usage lines, so an unknown word falls back to
		// usage rather than failing.
		List<String> out = run("join Alice tools.chat", "join Rex tools.reload", "join Bob", "say Alice /chat", "say Rex /chat nope",
				"say Bob /chat");
		assertHas(out, "[Alice] (sound NOTE_PLING)", "[Alice] §e/chat enable §7- enables the chat", "[Rex] (sound NOTE_PLING)",
				"[Rex] §e/chat reload §7- reloads config.yml and messages.yml", "[Bob] " + NO_PERMISSION);
		assertFalse(out.contains("[Alice] §e/chat reload §7- reloads config.yml and messages.yml"));
		assertFalse(out.contains("[Rex] §e/chat enable §7- enables the chat"));
	}

	@Test
	void clearSendsBlankLinesSoundAndMessage() {
		// CLEAR in capitals still clears, so subcommands are expected to match without regard to
		// case. Bob's refused attempt does not stop him being cleared by Alice.
		List<String> out = run("join Alice tools.chat", "join Bob", "say Bob /chat clear", "say Alice /chat CLEAR");
		// Each blank line is a single space, which prints as "[Bob]  "; exactly 100 are expected.
		assertEquals(100, out.stream().filter("[Bob]  "::equals).count());
		assertHas(out, "[Bob] " + NO_PERMISSION, "[Bob] (sound ORB_PICKUP)", "[Bob] §aThe chat was cleared.", "[console] §aThe chat was cleared.");
	}

	@Test
	void clearWithReasonSendsTheReasonLines() {
		List<String> out = run("join Bob", "chat clear spam bots");
		// Every reason word is followed by a space, so "spam bots" shows as "spam bots ". The
		// console needs no permission.
		assertHas(out, "[Bob]  ", "[Bob] (sound ORB_PICKUP)", "[Bob] §7Reason: §fspam bots ", "[console] §7Reason: §fspam bots ");
	}

	@Test
	void disableSavesTheStatus() {
		assertHas(run("join Alice tools.chat", "join Bob", "say Bob /chat disable", "say Alice /chat disable"), "[Bob] " + NO_PERMISSION,
				"[Bob] (sound ANVIL_LAND)", "[Bob] §cThe chat was disabled.", "[console] §cThe chat was disabled.");
		assertTrue(savedConfig().getBoolean("Config.Status.disabled"));
		// With no reason, current-reason is saved as an empty string rather than left as before.
		assertEquals("", savedConfig().getString("Config.Status.current-reason"));
	}

	@Test
	void disableWithReasonSavesTheReason() {
		assertHas(run("join Bob", "chat disable raid"), "[Bob] (sound ANVIL_LAND)", "[Bob] §7Reason: §fraid ");
		assertTrue(savedConfig().getBoolean("Config.Status.disabled"));
		assertEquals("raid ", savedConfig().getString("Config.Status.current-reason"));
	}

	@Test
	void enableSavesTheStatusAndTakesNoWords() {
		run("join Alice tools.chat", "chat disable raid");
		assertHas(run("say Alice /chat enable now"), "[Alice] §e/chat enable §7- enables the chat");
		assertTrue(savedConfig().getBoolean("Config.Status.disabled"));
		assertHas(run("say Alice /chat enable"), "[Alice] (sound LEVEL_UP)", "[Alice] §aThe chat was enabled.", "[console] §aThe chat was enabled.");
		assertFalse(savedConfig().getBoolean("Config.Status.disabled"));
		assertEquals("", savedConfig().getString("Config.Status.current-reason"));
	}

	@Test
	void disabledChatMutesPlayersWithoutTheTalkPermission() {
		run("join Bob", "join Carol tools.talk", "chat disable");
		List<String> out = run("say Bob hello", "say Carol hi");
		assertHas(out, "[Bob] (sound VILLAGER_NO)", "[Bob] §cThe chat is disabled.", "[Bob] <Carol> hi");
		assertFalse(out.contains("[console] <Bob> hello"));
		run("chat disable raid");
		out = run("say Bob hello");
		assertHas(out, "[Bob] §7Reason: §fraid ");
		assertFalse(out.contains("[console] <Bob> hello"));
		run("chat enable");
		assertHas(run("say Bob hello"), "[console] <Bob> hello");
	}

	@Test
	void consoleReloadReadsEditedFilesAtOnce() throws IOException {
		edit("config.yml", "clear: clear", "clear: wipe");
		edit("messages.yml", "The chat was cleared.", "Wiped.");
		List<String> out = run("chat wipe", "chat clear");
		assertHas(out, "[console] §aWiped.", "[console] §e/chat clear [reason] §7- clears the chat");
	}

	@Test
	void playerReloadCountsDownOnceAtATime() throws IOException {
		// Alice's second request comes while the first is still pending and is refused; only one
		// countdown runs.
		List<String> out = run("join Alice tools.reload", "join Bob", "say Bob /chat reload", "say Alice /chat reload", "say Alice /chat reload");
		assertHas(out, "[Bob] " + NO_PERMISSION, "[Alice] §cA reload is already running.");
		rewrite("messages.yml", "reloads config.yml", "reads config.yml");
		assertHas(ticks(1), "[Alice] (sound CLICK)", "[Alice] §eReloading in §63§e...");
		assertEquals(Arrays.asList(""), ticks(19));
		assertHas(ticks(1), "[Alice] §eReloading in §62§e...");
		assertHas(ticks(20), "[Alice] §eReloading in §61§e...");
		assertHas(ticks(20), "[Alice] (sound LEVEL_UP)", "[Alice] §aconfig.yml and messages.yml were reloaded.",
				"[INFO] [Tools] Alice reloaded the Config.");
		assertEquals(Arrays.asList(""), ticks(40));
		assertHas(run("say Alice /chat"), "[Alice] §e/chat reload §7- reads config.yml and messages.yml");
	}

	@Test
	void misspelledSoundLogsTwoWarningsAndTheCommandStillWorks() throws IOException {
		// One letter too many makes the name match no Sound constant; two warnings are logged and
		// the message is still sent.
		edit("config.yml", "clear: ORB_PICKUP", "clear: ORB_PICKUPP");
		assertHas(run("join Bob", "chat clear"), "[WARNING] [Tools] The sound (ORB_PICKUPP) doesn't exist in your server version or is misspelled.",
				"[WARNING] [Tools] Change it from Config.yml", "[Bob] §aThe chat was cleared.");
	}

	@Test
	void menuShowsTheButtonsThePermissionsCover() throws IOException {
		edit("config.yml", "gui-mode: false", "gui-mode: true");
		List<String> out = run("join Alice tools.chat", "join Rex tools.reload", "join Bob", "say Alice /chat clear", "say Rex /chat", "say Bob /chat");
		assertHas(out, "[Alice] (sound CHEST_OPEN)", "[Alice] (menu opened: §8Chat tools)", "[Alice] (slot 0: STAINED_GLASS_PANE:15 \" \" [])",
				"[Alice] (slot 11: RECORD_12:0 \"§aClear the chat\" [§7Pick with or without a reason below.])",
				"[Alice] (slot 15: NAME_TAG:0 \"§cDisable the chat\" [§7Pick with or without a reason below.])",
				"[Alice] (slot 22: INK_SACK:10 \"§aEnable the chat\" [§7Lets everyone chat again.])",
				"[Alice] (slot 20: WOOD_BUTTON:0 \"§eWith a reason\" [])", "[Alice] (slot 24: WOOD_BUTTON:0 \"§eWith a reason\" [])",
				"[Alice] (slot 29: STONE_BUTTON:0 \"§eWithout a reason\" [])", "[Alice] (slot 33: STONE_BUTTON:0 \"§eWithout a reason\" [])",
				"[Alice] (slot 40: ARROW:0 \"§cLeave\" [§7Closes this menu.])",
				"[Rex] (slot 31: INK_SACK:11 \"§eReload\" [§7Reloads config.yml and messages.yml.])", "[Rex] (slot 40: ARROW:0 \"§cLeave\" [§7Closes this menu.])",
				"[Bob] " + NO_PERMISSION);
		// Rex, holding only tools.reload, gets the reload button and Leave but no chat buttons;
		// Alice has no reload button.
		assertFalse(out.stream().anyMatch(line -> line.startsWith("[Alice] (slot 31:") || line.startsWith("[Rex] (slot 11:")));
		assertFalse(out.contains("[Bob] §aThe chat was cleared."));
	}

	@Test
	void menuClicksRunTheirActions() throws IOException {
		edit("config.yml", "gui-mode: false", "gui-mode: true");
		run("join Alice tools.chat tools.reload", "say Alice /chat");
		assertHas(run("click Alice 29"), "[Alice] (menu closed)", "[Alice] (sound ORB_PICKUP)", "[Alice] §aThe chat was cleared.");
		run("say Alice /chat", "click Alice 33");
		assertTrue(savedConfig().getBoolean("Config.Status.disabled"));
		run("say Alice /chat", "click Alice 22");
		assertFalse(savedConfig().getBoolean("Config.Status.disabled"));
		run("say Alice /chat");
		// Leave only closes the menu; the final "" is the trailing empty entry from printedLines.
		assertEquals(Arrays.asList("[Alice] (menu closed)", ""), run("click Alice 40"));
		assertHas(run("say Alice /chat", "click Alice 31"), "[Alice] (menu closed)");
		// Slot 31 starts the same countdown as the command, so the reload lands at tick 61.
		assertHas(ticks(61), "[Alice] §aconfig.yml and messages.yml were reloaded.");
		// Any container with the menu's title is taken for the menu: a button acts only with its permission.
		run("join Rex tools.reload", "join Tom tools.chat");
		Inventory chest = Bukkit.createInventory(null, 54, "§8Chat tools");
		for (int slot : new int[] { 20, 22, 24, 29, 31, 33 }) {
			chest.setItem(slot, new ItemStack(Material.STONE_BUTTON, 1, (short) 0));
		}
		server.players.get("Rex").openInventory(chest);
		server.players.get("Tom").openInventory(chest);
		assertEquals(Arrays.asList(""), run("click Tom 31", "click Rex 20", "click Rex 22", "click Rex 24", "click Rex 29", "click Rex 33"));
		assertEquals(Arrays.asList(""), ticks(61));
	}

	@Test
	void menuClicksOnEmptyOrOtherSlotsAreCancelledAndDoNothing() throws IOException {
		edit("config.yml", "gui-mode: false", "gui-mode: true");
		run("join Alice tools.chat", "say Alice /chat");
		Player alice = server.players.get("Alice");
		// Covers an empty menu slot, the filler pane, the Clear header item and a raw slot beyond
		// the buttons. Every click is cancelled and prints nothing.
		for (int slot : new int[] { 13, 0, 11, 60 }) {
			printed.reset();
			assertTrue(server.click(alice, slot).isCancelled(), "slot " + slot);
			assertEquals(Arrays.asList(""), printedLines());
		}
	}

	@Test
	void reasonTypedInChatClearsOrDisables() throws IOException {
		edit("config.yml", "gui-mode: false", "gui-mode: true");
		run("join Alice tools.chat", "join Bob", "say Alice /chat");
		assertHas(run("click Alice 20"), "[Alice] (menu closed)", "[Alice] (sound NOTE_PLING)", "[Alice] §eType the reason in the chat.");
		List<String> out = run("say Alice spam bots");
		assertHas(out, "[Bob]  ", "[Bob] §7Reason: §fspam bots");
		assertFalse(out.contains("[Bob] <Alice> spam bots"));
		run("say Alice /chat", "click Alice 24", "say Alice raid");
		assertTrue(savedConfig().getBoolean("Config.Status.disabled"));
		assertEquals("raid", savedConfig().getString("Config.Status.current-reason"));
		assertHas(run("say Bob hi"), "[Bob] §7Reason: §fraid");
	}

	@Test
	void cancelWhileWaitingForAReasonReopensTheFullMenu() throws IOException {
		edit("config.yml", "gui-mode: false", "gui-mode: true");
		run("join Alice tools.chat tools.talk", "say Alice /chat", "click Alice 20");
		List<String> out = run("say Alice /chat");
		assertHas(out, "[Alice] (slot 22: REDSTONE:0 \"§cCancel\" [])", "[Alice] (slot 40: ARROW:0 \"§cLeave\" [§7Closes this menu.])");
		assertFalse(out.stream().anyMatch(line -> line.matches("\\[Alice\\] \\(slot (11|15|20|24|29|31|33):.*")));
		out = run("click Alice 22");
		assertHas(out, "[Alice] (sound ITEM_BREAK)", "[Alice] (slot 11: RECORD_12:0 \"§aClear the chat\" [§7Pick with or without a reason below.])");
		// Alice's line is broadcast again, showing that the cancel ended the wait.
		assertHas(run("say Alice hello"), "[console] <Alice> hello");
	}

	@Test
	void quittingWhileWaitingForAReasonEndsTheWait() throws IOException {
		edit("config.yml", "gui-mode: false", "gui-mode: true");
		run("join Alice tools.chat", "say Alice /chat", "click Alice 24");
		Player alice = server.players.get("Alice");
		// getUsing is read statically, so the set of waiting players is shared through the Click
		// class rather than held by one listener.
		assertTrue(Click.getUsing().contains(alice));
		run("quit Alice");
		assertFalse(Click.getUsing().contains(alice));
	}
}
