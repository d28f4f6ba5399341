// Stand-in for the Bukkit 1.8 API enum org.bukkit.event.inventory.ClickType: the mouse button and shift key of a click.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT
}
