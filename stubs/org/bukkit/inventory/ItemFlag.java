// Stand-in for the Bukkit 1.8 API enum org.bukkit.inventory.ItemFlag: parts of an item's tooltip to hide.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
