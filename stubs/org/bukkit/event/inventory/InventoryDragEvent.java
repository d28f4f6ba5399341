// Stand-in for the Bukkit 1.8 API class org.bukkit.event.inventory.InventoryDragEvent: the cursor's item spread over
// slots. The console has no drag, so the server never fires it; menus only listen for it.
package org.bukkit.event.inventory;

import java.util.Set;

import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryInteractEvent {

    private final Set<Integer> rawSlots;

    public InventoryDragEvent(InventoryView view, Set<Integer> rawSlots) {
        super(view);
        this.rawSlots = rawSlots;
    }

    public Set<Integer> getRawSlots() {
        return rawSlots;
    }
}
