/*
 * Opens the reward preview when a player left-clicks with a lootbox item in hand, and cancels the
 * click so it does not act on a block. The lootbox ID comes from the item's cosmicData NBT
 * compound. It is used to build the preview and, formatted, in the chat message.
 */
package net.selvalor.lootboxes.listeners;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.crankedutils.utils.StringUtils;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.inventory.PreviewLootboxInventory;
import net.selvalor.lootboxes.language.Language;
import net.selvalor.lootboxes.struct.LootboxManager;

import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PreviewLootboxListener implements Listener {

    private final CrankedLootboxes plugin;

    public PreviewLootboxListener(final CrankedLootboxes plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        if(event.getPlayer() == null) return;
        if(event.getItem() == null) return;
        if((event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.LEFT_CLICK_AIR) && LootboxManager.isLootbox(event.getItem())){

            event.setCancelled(true);
            final NBTItem nbtItem = new NBTItem(event.getItem());
            final String name = nbtItem.getCompound("cosmicData").getString("lootboxID");
            // A new preview is built on each click, so it shows the lootbox's current rewards and
            // the player's current permission.
            final PreviewLootboxInventory previewLootInventory = new PreviewLootboxInventory(event.getPlayer(),name,plugin);
            previewLootInventory.getUI().open(event.getPlayer());
            // The %lootbox% placeholder in the language message is replaced with the ID as
            // formatted by StringUtils.toNiceString.
            event.getPlayer().sendMessage(Language.PREFIX.getMessage() + Language.PREVIEW_LOOT.getMessage().replace("%lootbox%", StringUtils.toNiceString(name)));
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.CHEST_OPEN,1,2);
        }
    }

}
