// Stand-in for the Bukkit 1.8 API interface org.bukkit.inventory.PlayerInventory: 36 storage slots, 0-8 the hotbar.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    ItemStack getItemInHand();

    void setItemInHand(ItemStack stack);

    int getHeldItemSlot();

    void setHeldItemSlot(int slot);
}
