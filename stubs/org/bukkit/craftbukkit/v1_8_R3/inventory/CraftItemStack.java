// Stand-in for CraftBukkit 1.8.8's CraftItemStack: copies between the Bukkit item and the server's own item, whose
// tag is the Bukkit meta's NBT tags.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack {

    private CraftItemStack() {
    }

    public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
        final CraftItemMeta meta = (CraftItemMeta) original.getItemMeta();
        final net.minecraft.server.v1_8_R3.ItemStack stack = new net.minecraft.server.v1_8_R3.ItemStack(original.clone());
        stack.setTag(meta == null || meta.getTag().isEmpty() ? null : meta.getTag());
        return stack;
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_8_R3.ItemStack original) {
        final ItemStack stack = original.getBukkitItem().clone();
        final ItemMeta meta = stack.getItemMeta();
        if (meta != null) {
            ((CraftItemMeta) meta).setTag(original.hasTag() ? original.getTag().clone() : null);
            stack.setItemMeta(meta);
        }
        return stack;
    }
}
