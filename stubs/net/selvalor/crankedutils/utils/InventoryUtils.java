// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: free slots and giving items to players.
package net.selvalor.crankedutils.utils;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class InventoryUtils {

    private static final int STORAGE_SLOTS = 36;

    private InventoryUtils() {
    }

    /**
     * True when at least that many of the player's 36 storage slots are empty.
     */
    public static boolean hasAvaliableSlot(Player player, int slots) {
        final PlayerInventory inventory = player.getInventory();
        int empty = 0;
        for (int i = 0; i < STORAGE_SLOTS; i++) {
            if (inventory.getItem(i) == null)
                empty++;
        }
        return empty >= slots;
    }

    /**
     * Puts the item into the player's inventory and drops what does not fit at the player's feet.
     */
    public static void giveItemToPlayer(Player player, ItemStack item) {
        for (ItemStack leftover : player.getInventory().addItem(item).values())
            player.getWorld().dropItemNaturally(player.getLocation(), leftover);
    }
}
