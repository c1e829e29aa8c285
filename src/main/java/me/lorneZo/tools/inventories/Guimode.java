/*
 * Builds and opens a 54-slot menu for one player, with all text read from the plugin's messages
 * file and its `&` color codes translated. `createGuiMode` first draws a pane border with
 * `refillInventory`, then picks buttons by state: a player already in `Using` gets only a cancel
 * button, while any other player gets a button group for each permission they hold. A leave arrow
 * is added in every case. `Using` is shared with `Click` through the list reference that
 * `Click.getUsing()` returns.
 */
package me.lorneZo.tools.inventories;

import java.util.ArrayList;
import java.util.List;

import me.lorneZo.tools.events.Click;
import me.lorneZo.tools.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Guimode 
{
    /**
     * Set by the constructor, but `createGuiMode` reads the plugin passed as its own argument
     * rather than this field.
     */
    public static Main plugin;
    
    public Guimode(Main plugin)
    {
    	this.plugin = plugin;
    }
    /**
     * Filled once, when this class is first loaded, with whatever reference `Click.getUsing()`
     * returns at that moment.
     */
    public static ArrayList<Player> Using = Click.getUsing();
	
	/**
	 * The menu is rebuilt on every call, so membership and permissions are checked again each time
	 * it opens.
	 */
	public static void createGuiMode(Player p, Main plugin) 
	{
		FileConfiguration config = plugin.getConfig();
		FileConfiguration messages = plugin.getMessages();
		
		String Guiname = messages.getString("Messages.Guimode.name");
		
		String Clear = messages.getString("Messages.Guimode.clear");
		// Each lore list starts empty and is filled only if its button is built.
		List<String> ClearLore = new ArrayList<>();
		String Disable = messages.getString("Messages.Guimode.disable");
		List<String> DisableLore = new ArrayList<>();
		String Enable = messages.getString("Messages.Guimode.enable");
		List<String> EnableLore = new ArrayList<>();
		String Reload = messages.getString("Messages.Guimode.reload");
		List<String> ReloadLore = new ArrayList<>();
		String Leave = messages.getString("Messages.Guimode.leave");
		List<String> LeaveLore = new ArrayList<>();
		
		String WReason = messages.getString("Messages.Guimode.withreason");
		String WOReason = messages.getString("Messages.Guimode.withoutreason");
		String Cancel = messages.getString("Messages.Guimode.cancel");
		
		// 6*9 gives 54 slots, indices 0 to 53, with no holder. The slot numbers below read as
		// row*9+column, so 22 is row 2, column 4.
		Inventory gui = Bukkit.createInventory(null, 6*9, ChatColor.translateAlternateColorCodes('&', Guiname));
		
		// The frame is drawn first, and no button slot used below falls on a frame slot, so
		// nothing overwrites anything.
		refillInventory(gui);
		
		// The branches are exclusive, so slot 22 holds either the cancel button or the enable
		// button, never both.
		if(Using.contains(p))
		{
			ItemStack item = new ItemStack(Material.REDSTONE, 1, (short)0);
			ItemMeta meta = item.getItemMeta();
			
			meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Cancel));
			
			// Passing every flag hides all extra tooltip lines, so only the name and lore show.
			meta.addItemFlags(ItemFlag.values());
			
			item.setItemMeta(meta);
			gui.setItem(22, item);
		}
		else
		{
			// Permission node names come from the config file, so servers can rename them without
			// code changes.
			if(p.hasPermission(config.getString("Config.Permissions.tools")))
			{
				ItemStack item = new ItemStack(Material.RECORD_12, 1, (short)0);
                ItemMeta meta = item.getItemMeta();
                        
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Clear));
                        
                meta.addItemFlags(ItemFlag.values());
                        
                // If the lore key is missing, Bukkit returns an empty list and the item simply has
                // no lore.
                for (String msg : messages.getStringList("Messages.Guimode.clear-lore")) 
                {
                        ClearLore.add(ChatColor.translateAlternateColorCodes('&', msg));
                }
                        
                meta.setLore(ClearLore);
                        
                item.setItemMeta(meta);
                gui.setItem(11, item);
                
                item = new ItemStack(Material.NAME_TAG, 1, (short)0);
                meta = item.getItemMeta();
                        
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Disable));
                        
                meta.addItemFlags(ItemFlag.values());
                        
                for (String msg : messages.getStringList("Messages.Guimode.disable-lore")) 
                {
                        DisableLore.add(ChatColor.translateAlternateColorCodes('&', msg));
                }
                        
                meta.setLore(DisableLore);
                        
                item.setItemMeta(meta);
                gui.setItem(15, item);
                
                item = new ItemStack(Material.INK_SACK, 1, (short)10);
                meta = item.getItemMeta();
                        
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Enable));
                        
                meta.addItemFlags(ItemFlag.values());
                        
                for (String msg : messages.getStringList("Messages.Guimode.enable-lore")) 
                {
                        EnableLore.add(ChatColor.translateAlternateColorCodes('&', msg));
                }
                        
                meta.setLore(EnableLore);
                        
                item.setItemMeta(meta);
                gui.setItem(22, item);
                
                item = new ItemStack(Material.WOOD_BUTTON, 1, (short)0);
                meta = item.getItemMeta();
                        
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', WReason));
                        
                meta.addItemFlags(ItemFlag.values());
                        
                item.setItemMeta(meta);
                // The same button fills slots 20 and 24, row 2 at columns 2 and 6, sitting under
                // the clear and disable buttons at 11 and 15.
                gui.setItem(20, item);
                gui.setItem(24, item);
                
                item = new ItemStack(Material.STONE_BUTTON, 1, (short)0);
                meta = item.getItemMeta();
                        
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', WOReason));
                        
                meta.addItemFlags(ItemFlag.values());
                        
                item.setItemMeta(meta);
                // The no-reason button mirrors it one row lower, in slots 29 and 33.
                gui.setItem(29, item);
                gui.setItem(33, item);
			}
			// Checked on its own, not as an else, so a player may see the tool buttons, the reload
			// button, both, or neither.
			if(p.hasPermission(config.getString("Config.Permissions.reload")))
			{
				ItemStack item = new ItemStack(Material.INK_SACK, 1, (short)11);
                ItemMeta meta = item.getItemMeta();
                        
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Reload));
                        
                meta.addItemFlags(ItemFlag.values());
                        
                for (String msg : messages.getStringList("Messages.Guimode.reload-lore")) 
                {
                        ReloadLore.add(ChatColor.translateAlternateColorCodes('&', msg));
                }
                        
                meta.setLore(ReloadLore);
                        
                item.setItemMeta(meta);
                gui.setItem(31, item);
			}
		}
		
		// Built outside both branches, so every player gets the leave arrow at slot 40, row 4,
		// column 4.
		ItemStack item = new ItemStack(Material.ARROW, 1, (short)0);
        ItemMeta meta = item.getItemMeta();
                
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Leave));
                
        meta.addItemFlags(ItemFlag.values());
                
        for (String msg : messages.getStringList("Messages.Guimode.leave-lore")) 
        {
                LeaveLore.add(ChatColor.translateAlternateColorCodes('&', msg));
        }
                
        meta.setLore(LeaveLore);
                
        item.setItemMeta(meta);
        gui.setItem(40, item);
        
        // Opened only after every slot is set, so the player never sees a half-filled menu.
        p.openInventory(gui);
	}

	/**
	 * Frames a 54-slot grid with one pane item. It covers the top row (0 to 8), the bottom row (45
	 * to 53), the left column at multiples of 9 and the right column at 9k+8. A smaller inventory
	 * would have no slots 45 to 53.
	 */
	public static void refillInventory(Inventory gui) {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta meta = item.getItemMeta();
        
        // A single space gives the pane a blank hover name rather than the default item name.
        meta.setDisplayName(" ");
        item.setItemMeta(meta);
        
        for(int i = 0; i <= 8; i++)
        {
        	gui.setItem(i, item);
        }
        
        for(int i = 45; i <= 53; i++)
        {
        	gui.setItem(i, item);
        }
        
        // Left edge is column 0 of rows 1 to 4: 9, 18, 27 and 36.
        gui.setItem(9, item);
        gui.setItem(18, item);
        gui.setItem(27, item);
        gui.setItem(36, item);
        
        // Right edge is column 8 of the same rows. For example, row 1 gives 1*9+8 = 17.
        gui.setItem(17, item);
        gui.setItem(26, item);
        gui.setItem(35, item);
        gui.setItem(44, item);
    }

}
