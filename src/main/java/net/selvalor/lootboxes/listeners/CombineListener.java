/*
 * Merges two matching lootbox halves into a whole lootbox when a player clicks one half onto the
 * other in an inventory. A click goes ahead only if the clicked slot and the cursor each hold a
 * single half, both tagged with the same registered lootbox and with different sides. Any other
 * click returns without being touched. The merge empties both slots and gives the player one
 * lootbox built by the registered lootbox.
 */
package net.selvalor.lootboxes.listeners;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.SoundUtils;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.struct.Lootbox;
import net.selvalor.lootboxes.struct.LootboxManager;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class CombineListener implements Listener {


    private final CrankedLootboxes plugin;

    public CombineListener(final CrankedLootboxes plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void combine(InventoryClickEvent event) {
        if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR) {
            return;
        } else {
            if (event.getCursor() == null || event.getCursor().getType() == Material.AIR) {
                return;
            } else {
                final Player player = (Player) event.getWhoClicked();
                ItemStack clickedItem = event.getCurrentItem();
                ItemStack cursorItem = event.getCursor();
                if (!LootboxManager.isLootboxHalf(clickedItem)) {
                    return;
                }
                if (!LootboxManager.isLootboxHalf(cursorItem)) {
                    return;
                }
                // Stacks are refused because clearing the slot and the cursor below would delete
                // both whole stacks, not just one half from each.
                if (clickedItem.getAmount() > 1 || cursorItem.getAmount() > 1) {
                    player.sendMessage(CC.translate("&cYou cannot merge stacked half lootboxes"));
                    SoundUtils.tryPlayErrorSound(player);
                    return;
                }
                final NBTItem nbtClickedItem = new NBTItem(clickedItem);
                final NBTItem nbtCursorItem = new NBTItem(cursorItem);
                // The lootbox name and the side are read from NBT tags on the items, not from
                // their display names or lore.
                final String lootbox = nbtClickedItem.getString("halfLootbox");
                // Halves of different lootboxes, or a tag that names no registered lootbox, leave
                // the click as it is.
                if (!nbtCursorItem.getString("halfLootbox").equals(lootbox)) {
                    return;
                }
                final Lootbox lootboxObject = CrankedLootboxes.getInstance().getLootboxRegister().getLootbox(lootbox);
                if (lootboxObject == null) {
                    return;
                }
                final String side = nbtClickedItem.getString("side");
                // Two halves with the same side tag, for example two left halves, cannot form a
                // whole and are ignored.
                if (nbtCursorItem.getString("side").equals(side)) {
                    return;
                }
                // Both halves are removed, and the whole lootbox goes into the inventory rather
                // than the cursor or the clicked slot, or at the player's feet when it is full.
                event.setCurrentItem(null);
                event.setCursor(null);
                InventoryUtils.giveItemToPlayer(player, lootboxObject.createLootbox(1));
                player.playSound(player.getLocation(), Sound.ANVIL_USE, 2, 2);
            }

        }
    }

}
