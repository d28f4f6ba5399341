// Stand-in for CraftBukkit 1.8.8's item meta (CraftMetaItem): name, lore, enchantments, flags, and the item's other
// NBT tags, which the real server keeps as unhandled tags.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftItemMeta implements ItemMeta, Serializable {

    private String displayName;
    private List<String> lore;
    private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private NBTTagCompound tag = new NBTTagCompound();

    @Override
    public boolean hasDisplayName() {
        // An empty name counts as present here, whereas CraftBukkit treats an empty name as none.
        return displayName != null;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String name) {
        this.displayName = name;
    }

    @Override
    public boolean hasLore() {
        return lore != null && !lore.isEmpty();
    }

    @Override
    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return new LinkedHashMap<>(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is ignored and any level is stored, whereas CraftBukkit refuses a
        // level outside the enchantment's range unless that argument is true.
        return !Objects.equals(enchants.put(ench, level), level);
    }

    @Override
    public void addItemFlags(ItemFlag... itemFlags) {
        for (ItemFlag flag : itemFlags)
            flags.add(flag);
    }

    /**
     * The item's other NBT tags; the item stand-ins of the host read and write them here.
     */
    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag == null ? new NBTTagCompound() : tag;
    }

    public boolean isEmpty() {
        return displayName == null && !hasLore() && enchants.isEmpty() && flags.isEmpty() && tag.isEmpty();
    }

    @Override
    public CraftItemMeta clone() {
        try {
            final CraftItemMeta meta = (CraftItemMeta) super.clone();
            meta.setLore(lore);
            meta.enchants = new LinkedHashMap<>(enchants);
            meta.flags = EnumSet.copyOf(flags);
            meta.tag = tag.clone();
            return meta;
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CraftItemMeta))
            return false;
        final CraftItemMeta meta = (CraftItemMeta) obj;
        return Objects.equals(displayName, meta.displayName) && Objects.equals(hasLore() ? lore : null, meta.hasLore() ? meta.lore : null)
                && enchants.equals(meta.enchants) && flags.equals(meta.flags) && tag.equals(meta.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, hasLore() ? lore : null, enchants, flags, tag);
    }

    @Override
    public String toString() {
        return ((displayName == null ? "" : "name=\"" + displayName + "\" ") + (hasLore() ? "lore=" + lore + " " : "")
                + (enchants.isEmpty() ? "" : "enchants=" + enchants + " ") + (flags.isEmpty() ? "" : "flags=" + flags + " ")
                + (tag.isEmpty() ? "" : "tags=" + tag)).trim();
    }
}
