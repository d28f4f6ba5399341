// Stand-in for the Minecraft 1.8.8 server's item stack (net.minecraft.server.v1_8_R3.ItemStack): the members that
// triumph-gui's LegacyNbt looks up by name. It holds a Bukkit copy of the item and the item's NBT tag.
package net.minecraft.server.v1_8_R3;

public final class ItemStack {

    private final org.bukkit.inventory.ItemStack bukkitItem;
    private NBTTagCompound tag;

    /**
     * The real 1.8 server stack has no constructor taking a Bukkit item; this one just wraps it,
     * with no tag until setTag.
     */
    public ItemStack(org.bukkit.inventory.ItemStack bukkitItem) {
        this.bukkitItem = bukkitItem;
    }

    public org.bukkit.inventory.ItemStack getBukkitItem() {
        return bukkitItem;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
