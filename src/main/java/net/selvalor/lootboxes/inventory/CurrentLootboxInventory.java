/*
 * Builds a single-page, click-locked view of a six-row gray-filled menu with one lootbox in its
 * centre. That lootbox is the register's weekly lootbox when one is set; otherwise it is the one
 * returned by the register's select method over all lootbox objects.
 */
package net.selvalor.lootboxes.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.lootboxes.CrankedLootboxes;

import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class CurrentLootboxInventory {

    private CrankedLootboxes plugin;
    private final Gui currentLootboxInventory;

    public Gui getUI() {
        return this.currentLootboxInventory;
    }

    public CurrentLootboxInventory(Player player, CrankedLootboxes plugin) {
        this.plugin = plugin;

        this.currentLootboxInventory = new Gui(6, "Cranked Weekly Lootbox");
        this.currentLootboxInventory.setDefaultClickAction((event) -> {
            event.setCancelled(true);
        });

        this.currentLootboxInventory.getFiller().fill(new GuiItem(createFillerItem()));

        ItemStack lootbox;
        // The fallback runs on every construction, and nothing here stores the selected lootbox
        // back as the weekly one.
        if (this.plugin.getLootboxRegister().getWeeklyLootbox() == null) {
            lootbox = this.plugin.getLootboxRegister().select(this.plugin.getLootboxRegister().getLootboxObjects()).createLootbox(1);
        } else {
            lootbox = this.plugin.getLootboxRegister().getWeeklyLootbox().createLootbox(1);
        }

        // This is set after the fill, so the centre slot (row 3, column 5) replaces the filler
        // pane there.
        this.currentLootboxInventory.setItem(3, 5, new GuiItem(lootbox));
    }

    private ItemStack createFillerItem() {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(CC.translate(""));
        item.setItemMeta(meta);

        return item;
    }
}
