// Stand-in for the Bukkit 1.8 API interface org.bukkit.inventory.Inventory; CraftInventory implements it.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * Declares only part of Bukkit's Inventory methods; contains and first are absent here.
 */
public interface Inventory {

    int getSize();

    String getTitle();

    InventoryType getType();

    InventoryHolder getHolder();

    List<HumanEntity> getViewers();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    HashMap<Integer, ItemStack> addItem(ItemStack... items) throws IllegalArgumentException;

    void remove(ItemStack item);

    ItemStack[] getContents();

    void clear();
}
