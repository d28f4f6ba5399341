// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: a chainable builder for named, lored and glowing items.
package net.selvalor.crankedutils.utils.items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.selvalor.crankedutils.utils.CC;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Name and lore are kept as given, & codes included, until colorize translates them.
 */
public class ItemBuilder {

    private final ItemStack itemStack;

    public ItemBuilder(Material material) {
        this(new ItemStack(material));
    }

    /**
     * Builds on a copy of the stack, keeping its meta and tags; the given stack is not changed.
     */
    public ItemBuilder(ItemStack itemStack) {
        this.itemStack = itemStack.clone();
    }

    public ItemBuilder(Material material, String name) {
        this(material);
        setName(name);
    }

    public ItemBuilder(Material material, String name, String[] lore) {
        this(material, name);
        setLore(lore);
    }

    public ItemBuilder(Material material, int amount, short data) {
        this(new ItemStack(material, amount, data));
    }

    public ItemBuilder setAmount(int amount) {
        itemStack.setAmount(amount);
        return this;
    }

    public ItemBuilder setName(String name) {
        final ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName(name);
        itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(List<String> lore) {
        final ItemMeta meta = itemStack.getItemMeta();
        meta.setLore(lore);
        itemStack.setItemMeta(meta);
        return this;
    }

    public ItemBuilder setLore(String... lore) {
        return setLore(Arrays.asList(lore));
    }

    public ItemBuilder addLoreLine(String line) {
        final ItemMeta meta = itemStack.getItemMeta();
        final List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<String>();
        lore.add(line);
        return setLore(lore);
    }

    /**
     * Translates the & colour codes in the name and lore set so far.
     */
    public ItemBuilder colorize() {
        final ItemMeta meta = itemStack.getItemMeta();
        if (meta.hasDisplayName())
            meta.setDisplayName(CC.translate(meta.getDisplayName()));
        if (meta.hasLore()) {
            final List<String> lore = new ArrayList<>();
            for (String line : meta.getLore())
                lore.add(CC.translate(line));
            meta.setLore(lore);
        }
        itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * Makes the item glow with a hidden enchantment.
     */
    public ItemBuilder setGlowing() {
        final ItemMeta meta = itemStack.getItemMeta();
        meta.addEnchant(Enchantment.DURABILITY, 1, true);
        meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        itemStack.setItemMeta(meta);
        return this;
    }

    /**
     * A new stack each call.
     */
    public ItemStack build() {
        return itemStack.clone();
    }
}
