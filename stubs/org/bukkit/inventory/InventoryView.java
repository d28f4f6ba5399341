// Stand-in for the Bukkit 1.8 API abstract class org.bukkit.inventory.InventoryView: what a player sees, the top
// inventory above the player's own.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract Inventory getBottomInventory();

    public abstract HumanEntity getPlayer();
}
