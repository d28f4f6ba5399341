// Stand-in for CraftBukkit 1.8.8's CraftInventoryPlayer: 36 storage slots (0-8 the hotbar) and the held slot.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {

    private int heldItemSlot;

    public CraftInventoryPlayer(InventoryHolder holder) {
        super(holder, InventoryType.PLAYER, 36, "Inventory");
    }

    /**
     * The held stack itself, or null when the hand is empty.
     */
    @Override
    public ItemStack getItemInHand() {
        return getItem(heldItemSlot);
    }

    @Override
    public void setItemInHand(ItemStack stack) {
        setItem(heldItemSlot, stack);
    }

    @Override
    public int getHeldItemSlot() {
        return heldItemSlot;
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8)
            throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        this.heldItemSlot = slot;
    }
}
