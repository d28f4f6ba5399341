// Stand-in for the Bukkit 1.8 API interface org.bukkit.inventory.InventoryHolder: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
