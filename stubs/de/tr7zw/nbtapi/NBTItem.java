// Replacement for the item-NBT-API library (de.tr7zw.nbtapi), which no registry serves: the root NBT compound of a copy of an item, handed back as a new item by getItem.
package de.tr7zw.nbtapi;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;

public class NBTItem extends NBTCompound {

    private final net.minecraft.server.v1_8_R3.ItemStack nmsItem;

    /**
     * Works on a copy of the item's tags; the given item is never changed.
     */
    public NBTItem(ItemStack item) {
        this(CraftItemStack.asNMSCopy(item));
    }

    private NBTItem(net.minecraft.server.v1_8_R3.ItemStack nmsItem) {
        super(nmsItem.hasTag() ? nmsItem.getTag() : new NBTTagCompound());
        this.nmsItem = nmsItem;
    }

    /**
     * A new item carrying the tags as changed so far.
     */
    public ItemStack getItem() {
        nmsItem.setTag(getTag());
        return CraftItemStack.asBukkitCopy(nmsItem);
    }
}
