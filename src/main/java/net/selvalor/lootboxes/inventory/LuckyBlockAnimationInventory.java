/*
 * Presents a lootbox as three hidden lucky blocks in the middle row, each backed by a reward drawn
 * when the menu is built. Clicking any block reveals all three rewards through setItems, gives the
 * player the one under the clicked block and broadcasts it when the lootbox allows. The hasOpened
 * flag, set by setItems, makes later clicks and the close handler do nothing.
 */
package net.selvalor.lootboxes.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.LuckpermUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.crankedutils.utils.items.SkullUtils;
import net.selvalor.lootboxes.struct.Lootbox;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LuckyBlockAnimationInventory {

    private final Gui luckyBlockInventory;

    /**
     * False until a block is clicked; once it is true, nothing resets it.
     */
    private boolean hasOpened;

    public Gui getUI() {
        return this.luckyBlockInventory;
    }

    public LuckyBlockAnimationInventory(Player player, Lootbox lootbox) {
        this.luckyBlockInventory = new Gui(3, "Choose One...");
        this.luckyBlockInventory.setDefaultClickAction((event) -> {
            event.setCancelled(true);
        });

        this.luckyBlockInventory.getFiller().fill(new GuiItem(createFillerItem()));

        // Closing without choosing still hands out a random reward
        this.luckyBlockInventory.setCloseGuiAction((event) -> {
            if (!this.hasOpened) {
                // This is a new draw, not one of one, two or three, so the result can differ from
                // what the blocks were hiding.
                ItemStack itemStack = lootbox.pickRandomReward();

                InventoryUtils.giveItemToPlayer(player, itemStack);

                if (lootbox.doesBroadcast()) {
                    Bukkit.broadcastMessage(CC.translate("&d&lLucky Blocks &8" + Arrow.arrow() + " &f" +
                            LuckpermUtils.getDisplayName(player) + " &fhas just opened a " + lootbox.getDisplayName() + "&r &fand received:"));
                }

                if (lootbox.doesBroadcast()) {
                    Bukkit.broadcastMessage(CC.translate(" &f• &l" + itemStack.getAmount() + "x &r" + (itemStack.getItemMeta().hasDisplayName() ? itemStack.getItemMeta().getDisplayName() : itemStack.getType().name())));
                }
            }
        });

        // Drawn once up front and captured by all three click handlers, so the reveal shows the
        // same three items whichever block is chosen.
        ItemStack one = lootbox.pickRandomReward();
        ItemStack two = lootbox.pickRandomReward();
        ItemStack three = lootbox.pickRandomReward();

        // Each block handler follows the same order: check hasOpened, reveal all three, give its
        // own reward, then broadcast.
        this.luckyBlockInventory.updateItem(2, 3, new GuiItem(getLuckyBlock(lootbox.getSkullValue()), (event) -> {
            if (this.hasOpened) {
                return;
            }

            // setItems runs before the reward is given, so hasOpened is already true; a second
            // click on any block then stops at the guard.
            setItems(one, two, three);

            InventoryUtils.giveItemToPlayer(player, one);

            if (lootbox.doesBroadcast()) {
                Bukkit.broadcastMessage(CC.translate("&d&lLucky Blocks &8" + Arrow.arrow() + " &f" +
                        LuckpermUtils.getDisplayName(player) + " &fhas just opened a " + lootbox.getDisplayName() + "&r &fand received:"));
            }

            if (lootbox.doesBroadcast()) {
                // Two broadcast lines are sent: who opened which lootbox, then the amount and
                // custom name, or the material name when the item has none.
                Bukkit.broadcastMessage(CC.translate(" &f• &l" + one.getAmount() + "x &r" + (one.getItemMeta().hasDisplayName() ? one.getItemMeta().getDisplayName() : one.getType().name())));
            }
        }));

        this.luckyBlockInventory.updateItem(2, 5, new GuiItem(getLuckyBlock(lootbox.getSkullValue()), (event) -> {
            if (this.hasOpened) {
                return;
            }

            setItems(one, two, three);

            InventoryUtils.giveItemToPlayer(player, two);

            if (lootbox.doesBroadcast()) {
                Bukkit.broadcastMessage(CC.translate("&d&lLucky Blocks &8" + Arrow.arrow() + " &f" +
                        LuckpermUtils.getDisplayName(player) + " &fhas just opened a " + lootbox.getDisplayName() + "&r &fand received:"));
            }

            if (lootbox.doesBroadcast()) {
                Bukkit.broadcastMessage(CC.translate(" &f• &l" + two.getAmount() + "x &r" + (two.getItemMeta().hasDisplayName() ? two.getItemMeta().getDisplayName() : two.getType().name())));
            }
        }));

        this.luckyBlockInventory.updateItem(2, 7, new GuiItem(getLuckyBlock(lootbox.getSkullValue()), (event) -> {
            if (this.hasOpened) {
                return;
            }

            setItems(one, two, three);

            InventoryUtils.giveItemToPlayer(player, three);

            if (lootbox.doesBroadcast()) {
                Bukkit.broadcastMessage(CC.translate("&d&lLucky Blocks &8" + Arrow.arrow() + " &f" +
                        LuckpermUtils.getDisplayName(player) + " &fhas just opened a " + lootbox.getDisplayName() + "&r &fand received:"));
            }

            if (lootbox.doesBroadcast()) {
                Bukkit.broadcastMessage(CC.translate(" &f• &l" + three.getAmount() + "x &r" + (three.getItemMeta().hasDisplayName() ? three.getItemMeta().getDisplayName() : three.getType().name())));
            }
        }));
    }

    /**
     * Sets the flag first, then swaps each block for its reward in place, keeping the slot
     * mapping: column 3 to one, 5 to two, 7 to three.
     */
    private void setItems(ItemStack one, ItemStack two, ItemStack three) {
        this.hasOpened = true;

        this.luckyBlockInventory.updateItem(2, 3, new GuiItem(one));
        this.luckyBlockInventory.updateItem(2, 5, new GuiItem(two));
        this.luckyBlockInventory.updateItem(2, 7, new GuiItem(three));
    }

    /**
     * Builds the hidden-block icon from the lootbox's skull value with a colourised name and two
     * lore lines; all three blocks look the same, so the icon gives no hint about the choice.
     */
    private ItemStack getLuckyBlock(String skullURL) {
        ItemBuilder itemBuilder = new ItemBuilder(SkullUtils.getSkullFromSkin(skullURL));

        itemBuilder.setName("&c&l???");
        itemBuilder.setLore("&7Click here to receive a", "&7random lucky block reward");

        return itemBuilder.colorize().build();
    }

    private ItemStack createFillerItem() {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(CC.translate(" "));
        item.setItemMeta(meta);

        return item;
    }
}
