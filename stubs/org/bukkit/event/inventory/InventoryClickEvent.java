// Stand-in for the Bukkit 1.8 API class org.bukkit.event.inventory.InventoryClickEvent: a click on a slot of a view.
package org.bukkit.event.inventory;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

    private final Inventory clickedInventory;
    private final int slot;
    private final ClickType click;
    private final InventoryAction action;
    private ItemStack cursor;

    public InventoryClickEvent(InventoryView view, Inventory clickedInventory, int slot, ClickType click,
                               InventoryAction action, ItemStack cursor) {
        super(view);
        this.clickedInventory = clickedInventory;
        this.slot = slot;
        this.click = click;
        this.action = action;
        this.cursor = cursor;
    }

    public Inventory getClickedInventory() {
        return clickedInventory;
    }

    /**
     * The slot's index within the clicked inventory.
     */
    public int getSlot() {
        return slot;
    }

    public ItemStack getCurrentItem() {
        return clickedInventory.getItem(slot);
    }

    public void setCurrentItem(ItemStack stack) {
        clickedInventory.setItem(slot, stack);
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack stack) {
        // Only the event's own field changes, whereas Bukkit's setCursor sets the cursor on the
        // view.
        this.cursor = stack;
    }

    public InventoryAction getAction() {
        return action;
    }

    public boolean isLeftClick() {
        return click == ClickType.LEFT || click == ClickType.SHIFT_LEFT;
    }

    public boolean isRightClick() {
        return click == ClickType.RIGHT || click == ClickType.SHIFT_RIGHT;
    }

    public boolean isShiftClick() {
        return click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT;
    }
}
