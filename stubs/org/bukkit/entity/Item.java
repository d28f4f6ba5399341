// Stand-in for the Bukkit 1.8 API interface org.bukkit.entity.Item: an item stack lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item {

    ItemStack getItemStack();
}
