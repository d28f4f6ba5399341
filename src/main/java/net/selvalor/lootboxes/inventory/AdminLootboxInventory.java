/*
 * Builds a paginated, click-locked admin menu that lists registered lootboxes, showing only
 * bundle-type ones or every other type depending on the bundles flag. The constructor lays out the
 * border, header, paging arrows and a toggle item, then adds one clickable entry for each lootbox
 * that passes the type filter. Clicking the toggle closes the menu and opens a newly built menu
 * with the flag inverted, so switching always creates a new instance and never changes this one.
 */
package net.selvalor.lootboxes.inventory;

import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.PaginatedGui;

import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.GuiUtil;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.language.Language;
import net.selvalor.lootboxes.struct.Lootbox;
import net.selvalor.lootboxes.struct.RewardType;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AdminLootboxInventory {

    private final PaginatedGui lootboxMenu;

    public PaginatedGui getUI() {
        return this.lootboxMenu;
    }

    public AdminLootboxInventory(Player player, CrankedLootboxes plugin, boolean bundles) {
        Map<String, Lootbox> lootboxObjectMap = plugin.getLootboxRegister().getSortedLootboxes();

        // Six rows with a page size of 28 matches the space left once the border is filled: four
        // rows of seven slots.
        this.lootboxMenu = new PaginatedGui(6, 28, "Cranked Lootboxes");
        this.lootboxMenu.setDefaultClickAction((event) -> {
            event.setCancelled(true);
        });

        this.lootboxMenu.getFiller().fillBorder(new GuiItem(GuiUtil.createFillerItem()));

        ItemStack info = new ItemBuilder(Material.BOOK_AND_QUILL, CC.translate("&cCranked&fPvP &cLootboxes")).build();
        this.lootboxMenu.setItem(1, 5, new GuiItem(info));

        this.lootboxMenu.setItem(6, 1, new GuiItem(GuiUtil.createPreviousItem(), (event) -> {
            this.lootboxMenu.previous();
            event.setCancelled(true);
        }));

        this.lootboxMenu.setItem(6, 9, new GuiItem(GuiUtil.createNextItem(), (event) -> {
            this.lootboxMenu.next();
            event.setCancelled(true);
        }));

        setupSwitchItem(player, plugin, bundles);

        // Entries are added in the map's iteration order, so the register's sorted order becomes
        // page order; for example, the 29th matching lootbox lands on page two.
        lootboxObjectMap.entrySet().stream().filter(Objects::nonNull).filter(filterLootboxType(bundles)).forEach(lootbox -> {
            ItemStack itemStack = lootbox.getValue().createLootbox(1);

            this.lootboxMenu.addItem(new GuiItem(itemStack, (event) -> {
                // Players without the cranked.admin permission get no item and no message from
                // this click.
                if (player.hasPermission("cranked.admin")) {
                    player.getInventory().addItem(itemStack);

                    player.sendMessage(CC.translate(Language.PREFIX.getMessage() +
                            "&aYou have been given a " + lootbox.getKey() + " lootbox"));

                    player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2, 2);
                }
            }));
        });
    }

    /**
     * Splits the register into two disjoint groups: true keeps only RewardType.BUNDLE, and false
     * keeps every other type, so each lootbox shows in exactly one of the two menus.
     */
    private Predicate<? super Map.Entry<String, Lootbox>> filterLootboxType(boolean bundles) {
        if (bundles) {
            return (lootbox) -> lootbox.getValue().getRewardType() == RewardType.BUNDLE;
        }

        return (lootbox) -> lootbox.getValue().getRewardType() != RewardType.BUNDLE;
    }

    private void setupSwitchItem(Player player, CrankedLootboxes plugin, boolean bundle) {
        ItemBuilder itemBuilder;

        if (bundle)  {
            itemBuilder = new ItemBuilder(Material.STICK, "&f&lSwitch to &b&lLootboxes");
        } else {
            itemBuilder = new ItemBuilder(Material.BLAZE_ROD, "&f&lSwitch to &c&lBundles");
        }

        this.lootboxMenu.setItem(1, 9, new GuiItem(itemBuilder.colorize().build(), (event) -> {
            player.closeInventory();

            AdminLootboxInventory adminLootboxInventory = new AdminLootboxInventory(player, plugin, !bundle
            );

            adminLootboxInventory.getUI().open(player);
        }));
    }
}
