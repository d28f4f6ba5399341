/*
 * Runs a slot-machine reveal for a lootbox: nine random rewards scroll leftward along the middle
 * row, stepping through three timers of falling speed before stopping. Each step shifts the shared
 * itemStacks array left one place, appends a new random reward, redraws the row and plays a sound.
 * amountOfSpins counts the steps within the current phase and triggers the hand-off to the next
 * timer. The reward is only given when the menu closes, which also cancels any running timer, so
 * the prize is whatever receivingItem holds at that moment.
 */
package net.selvalor.lootboxes.inventory;

import dev.triumphteam.gui.guis.Gui;
import dev.triumphteam.gui.guis.GuiItem;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.LuckpermUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.struct.Lootbox;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class HypeboxAnimationInventory {

    private final Gui hypeBoxAnimationInventory;

    private final Player player;

    /**
     * Counts the steps in the current speed phase; it is reset to zero at each hand-off, except
     * after the last phase.
     */
    private int amountOfSpins = 0;
    private BukkitTask fastAnimationTask, slowerAnimationTask, slowAnimationTask;

    /**
     * Starts as a separate random pick, so closing mid-spin still yields a reward; it is replaced
     * by the middle slot once the final phase ends.
     */
    private ItemStack receivingItem;
    private final ItemStack[] itemStacks = new ItemStack[9];

    public Gui getUI() {
        return this.hypeBoxAnimationInventory;
    }

    public HypeboxAnimationInventory(Player player, Lootbox lootbox) {
        this.player = player;
        this.amountOfSpins = 0;

        this.receivingItem = lootbox.pickRandomReward();

        this.hypeBoxAnimationInventory = new Gui(3, CC.translate(lootbox.getDisplayName()));
        this.hypeBoxAnimationInventory.setDefaultClickAction((event) -> {
            event.setCancelled(true);
        });

        this.hypeBoxAnimationInventory.getFiller().fill(new GuiItem(createFillerItem()));

        // Black glowing panes above and below column 5 mark the winning slot, which is index 4 of
        // itemStacks.
        this.hypeBoxAnimationInventory.setItem(1, 5, new GuiItem(createWinningFillerItem()));
        this.hypeBoxAnimationInventory.setItem(3, 5, new GuiItem(createWinningFillerItem()));

        this.hypeBoxAnimationInventory.setCloseGuiAction((event) -> {
            // Every timer is cancelled before the reward is given, so closing early freezes the
            // prize at the constructor's pick and stops further steps on the closed menu.
            if (this.fastAnimationTask != null) {
                this.fastAnimationTask.cancel();
            }

            if (this.slowerAnimationTask != null) {
                this.slowerAnimationTask.cancel();
            }

            if (this.slowAnimationTask != null) {
                this.slowAnimationTask.cancel();
            }

            InventoryUtils.giveItemToPlayer(player, receivingItem);

            if (lootbox.doesBroadcast()) {
                Bukkit.broadcastMessage(CC.translate("&d&lHype Boxes &8" + Arrow.arrow() + " &f" +
                        LuckpermUtils.getDisplayName(player) + " &fhas just opened a " + lootbox.getDisplayName() + "&r &fand received:"));
            }

            if (lootbox.doesBroadcast()) {
                // Shows the amount and the custom display name when one is set, falling back to
                // the material name, for example "3x DIAMOND".
                Bukkit.broadcastMessage(CC.translate(" &f• &l" + this.receivingItem.getAmount() + "x &r" + (this.receivingItem.getItemMeta().hasDisplayName() ? this.receivingItem.getItemMeta().getDisplayName() : this.receivingItem.getType().name())));
            }
        });

        for (int i = 0; i < 9; i++) {
            ItemStack itemStack = lootbox.pickRandomReward();

            this.itemStacks[i] = itemStack;

            this.hypeBoxAnimationInventory.setItem(2, i + 1, new GuiItem(itemStack));
        }

        // First phase: one step every 3 ticks, starting 3 ticks after construction.
        this.fastAnimationTask = Bukkit.getScheduler().runTaskTimer(CrankedLootboxes.getInstance(), () -> shiftAllItemsToTheLeftOnceAtHighSpeed(lootbox), 3L, 3L);
    }

    public void shiftAllItemsToTheLeftOnceAtHighSpeed(Lootbox lootbox) {
        //spin logic
        amountOfSpins++;

        // Reads come from a snapshot, so each slot takes its right neighbour's previous item:
        // [A,B,...,I] becomes [B,...,I,new].
        ItemStack[] itemStacks = this.itemStacks.clone();

        for (int i = 0; i < 8; i++) {
            this.itemStacks[i] = itemStacks[i + 1];
        }

        this.itemStacks[8] = lootbox.pickRandomReward();

        //update
        for (int i = 0; i < 9; i++) {
            this.hypeBoxAnimationInventory.updateItem(2, i + 1, new GuiItem(this.itemStacks[i]));
        }

        this.player.updateInventory();

        this.player.playSound(this.player.getLocation(), Sound.SUCCESSFUL_HIT, 1, 2);

        // After 40 fast steps (120 ticks), the 7-tick timer takes over with zero delay, so the
        // next step follows without a gap.
        if (this.amountOfSpins == 40) {
            this.amountOfSpins = 0;

            this.fastAnimationTask.cancel();

            this.slowerAnimationTask = Bukkit.getScheduler().runTaskTimer(CrankedLootboxes.getInstance(), () -> shiftAllItemsToTheLeftOnceAtSlowerSpeed(lootbox), 0L, 7L);
        }
    }

    public void shiftAllItemsToTheLeftOnceAtSlowerSpeed(Lootbox lootbox) {
        //spin logic
        amountOfSpins++;

        ItemStack[] itemStacks = this.itemStacks.clone();

        for (int i = 0; i < 8; i++) {
            this.itemStacks[i] = itemStacks[i + 1];
        }

        this.itemStacks[8] = lootbox.pickRandomReward();

        //update
        for (int i = 0; i < 9; i++) {
            this.hypeBoxAnimationInventory.updateItem(2, i + 1, new GuiItem(this.itemStacks[i]));
        }

        this.player.updateInventory();

        this.player.playSound(this.player.getLocation(), Sound.SUCCESSFUL_HIT, 1, 2);

        // Ten steps at 7 ticks (70 ticks) come before the final 12-tick phase.
        if (this.amountOfSpins == 10) {
            this.amountOfSpins = 0;

            this.slowerAnimationTask.cancel();

            this.slowAnimationTask = Bukkit.getScheduler().runTaskTimer(CrankedLootboxes.getInstance(), () -> shiftAllItemsToTheLeftOnceAtSlowSpeed(lootbox), 0L, 12L);
        }
    }

    public void shiftAllItemsToTheLeftOnceAtSlowSpeed(Lootbox lootbox) {
        //spin logic
        amountOfSpins++;

        ItemStack[] itemStacks = this.itemStacks.clone();

        for (int i = 0; i < 8; i++) {
            this.itemStacks[i] = itemStacks[i + 1];
        }

        this.itemStacks[8] = lootbox.pickRandomReward();

        //update
        for (int i = 0; i < 9; i++) {
            this.hypeBoxAnimationInventory.updateItem(2, i + 1, new GuiItem(this.itemStacks[i]));
        }

        this.player.updateInventory();

        this.player.playSound(this.player.getLocation(), Sound.SUCCESSFUL_HIT, 1, 2);

        // The fifth slow step ends the spin after 40+10+5 = 55 steps in all, and the item now
        // sitting in the middle slot, under the black markers, becomes the reward given on close.
        if (this.amountOfSpins == 5) {
            this.slowAnimationTask.cancel();

            this.receivingItem = this.itemStacks[4];
        }
    }

    private ItemStack createFillerItem() {
        ItemStack item = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.GRAY.getData());
        ItemMeta meta = item.getItemMeta();

        meta.setDisplayName(CC.translate(" "));
        item.setItemMeta(meta);

        return item;
    }

    private ItemStack createWinningFillerItem() {
        return new ItemBuilder(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getData())
                .setName(" ").setGlowing().build();
    }
}
