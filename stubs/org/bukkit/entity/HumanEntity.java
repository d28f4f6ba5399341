// Stand-in for the Bukkit 1.8 API interface org.bukkit.entity.HumanEntity: a player's body, inventory and open menu.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends InventoryHolder {

    String getName();

    @Override
    PlayerInventory getInventory();

    ItemStack getItemInHand();

    void setItemInHand(ItemStack item);

    InventoryView openInventory(Inventory inventory);

    void closeInventory();

    boolean isSleeping();
}
