// Stand-in for the Bukkit API, which a Minecraft server provides: only what the plug-in calls.
package org.bukkit;

import java.util.regex.Pattern;

public final class ChatColor {

	private static final char COLOR_CHAR = '\u00A7';

	private static final String CODES = "0123456789abcdefklmnor";
	private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[" + CODES + "]");

	private ChatColor() {
	}

	/**
	 * Turns altColorChar followed by a colour or format code into the section-sign form.
	 */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) >= 0) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	public static String stripColor(String text) {
		return text == null ? null : STRIP.matcher(text).replaceAll("");
	}
}
