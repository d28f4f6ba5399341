// Stand-in for the Bukkit 1.8 API class org.bukkit.inventory.ItemStack: type, amount, data value and meta. The meta
// also carries the item's custom NBT tags, so they are copied, compared and serialized with it.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, Serializable {

    private Material type;
    private int amount;
    private short durability;
    private CraftItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (short) 0);
    }

    public ItemStack(Material type, int amount, short damage) {
        this.type = type;
        this.amount = amount;
        this.durability = damage;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public short getDurability() {
        return durability;
    }

    public int getMaxStackSize() {
        // This is always 64 here, whereas Bukkit gives the material's own limit, such as 1 for
        // tools or 16 for snowballs.
        return 64;
    }

    /**
     * A copy of the meta, a new empty one when there is none, and null for AIR.
     */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta == null ? new CraftItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.meta = itemMeta == null ? null : (CraftItemMeta) itemMeta.clone();
        // This is always true here, whereas Bukkit returns false when the meta does not fit the
        // material.
        return true;
    }

    /**
     * True when the meta holds anything: a name, lore, enchantments, flags or tags.
     */
    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    /**
     * Equal but for the amount.
     */
    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type && durability == stack.durability
                && Objects.equals(hasItemMeta() ? meta : null, stack.hasItemMeta() ? stack.meta : null);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && amount == ((ItemStack) obj).amount && isSimilar((ItemStack) obj);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, durability, hasItemMeta() ? meta : null);
    }

    @Override
    public ItemStack clone() {
        try {
            final ItemStack itemStack = (ItemStack) super.clone();
            itemStack.meta = meta == null ? null : meta.clone();
            return itemStack;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() {
        return amount + " x " + type.name() + (durability != 0 ? ":" + durability : "") + (hasItemMeta() ? " " + meta : "");
    }
}
