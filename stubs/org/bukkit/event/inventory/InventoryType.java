// Stand-in for the Bukkit 1.8 API enum org.bukkit.event.inventory.InventoryType: the kinds of inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, DISPENSER, WORKBENCH, BREWING, PLAYER, HOPPER
}
