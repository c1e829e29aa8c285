/*
 * Drops a leaving player from the shared list of players waiting to type a reason.
 */
package me.lorneZo.tools.events;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class Quit implements Listener {

	/**
	 * This is the same list object as Click.Using, so the removal is seen by Click and Reasons.
	 */
	public ArrayList<Player> Using = Click.getUsing();

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {

		Player p = e.getPlayer();

		if (Using.contains(p)) {

			Using.remove(p);
			return;

		}
	}
}
