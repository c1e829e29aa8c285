/*
 * Blocks chat while Config.Status.disabled is true for players without the talk permission, plays
 * them the muted sound, and shows either the stored reason lines or the plain muted message.
 */
package me.lorneZo.tools.events;

import me.lorneZo.tools.commands.Chat;
import me.lorneZo.tools.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class Talk implements Listener {
	
	public static Main plugin;
	public Talk(Main plugin) {

		this.plugin = plugin;

	}

	@EventHandler
	public void onChat (AsyncPlayerChatEvent e) {
		
		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();
		
			boolean status = config.getBoolean("Config.Status.disabled");
			
				if(status == true) {
					
					Player p = e.getPlayer();
				
						if(!p.hasPermission(config.getString("Config.Permissions.talk"))) {
						
							// Spaces are removed only for this empty check, so a reason made only
							// of spaces counts as none, while a reason such as "spam " is shown as
							// stored.
							if(!config.getString("Config.Status.current-reason").replace(" ", "").equals("")) {
							
								e.setCancelled(true);
							
								Chat.playSound(p, config.getString("Config.Sounds.muted"));
								
								for(String msg : messages.getStringList("Messages.Chat.muted-reason")) {
								
									Chat.translate(p, msg.replace("%reason%", config.getString("Config.Status.current-reason")));
						
								}
							
						} else {
							
							e.setCancelled(true);
							
							Chat.playSound(p, config.getString("Config.Sounds.muted"));
							
							Chat.translate(p, messages.getString("Messages.Chat.muted"));
							
						}
					
					}
					
			}
	
		}	
		
}
