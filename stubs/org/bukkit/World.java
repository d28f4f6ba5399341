// Stand-in for the Bukkit 1.8 API interface org.bukkit.World; CraftWorld implements it.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    String getName();

    Item dropItemNaturally(Location location, ItemStack item);
}
