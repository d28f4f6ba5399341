// Stand-in for CraftBukkit 1.8.8's CraftInventory: slots that hold copies of what is put in; getItem gives the
// stored stack itself, as the real server's mirror does.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {

    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private final ItemStack[] items;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(InventoryHolder holder, InventoryType type, int size, String title) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public InventoryType getType() {
        return type;
    }

    @Override
    public InventoryHolder getHolder() {
        return holder;
    }

    /**
     * The players who have this inventory open; CraftPlayer adds and removes itself.
     */
    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
    }

    /**
     * Each item first tops up similar stacks to 64, then fills empty slots from the first; the rest is returned under
     * the item's index in the arguments.
     */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... toAdd) {
        final HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < toAdd.length; i++) {
            if (toAdd[i] == null)
                throw new IllegalArgumentException("Item cannot be null");
            int amount = toAdd[i].getAmount();
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (items[slot] != null && items[slot].isSimilar(toAdd[i]) && items[slot].getAmount() < items[slot].getMaxStackSize()) {
                    // A stack tops up to 64 here because this stub's ItemStack reports 64 for
                    // every type, whereas CraftBukkit stops at the material's own limit.
                    final int moved = Math.min(amount, items[slot].getMaxStackSize() - items[slot].getAmount());
                    items[slot].setAmount(items[slot].getAmount() + moved);
                    amount -= moved;
                }
            }
            for (int slot = 0; slot < items.length && amount > 0; slot++) {
                if (items[slot] == null) {
                    items[slot] = toAdd[i].clone();
                    items[slot].setAmount(Math.min(amount, toAdd[i].getMaxStackSize()));
                    amount -= items[slot].getAmount();
                }
            }
            if (amount > 0) {
                final ItemStack rest = toAdd[i].clone();
                rest.setAmount(amount);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }

    /**
     * Empties every slot holding a stack equal to the item.
     */
    @Override
    public void remove(ItemStack item) {
        for (int slot = 0; slot < items.length; slot++) {
            if (item.equals(items[slot]))
                items[slot] = null;
        }
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }
}
