/*
 * Builds a six-row paginated preview of one lootbox's rewards for a single player, and every click
 * in it is cancelled so nothing can be taken out. The border is filled first and fixed buttons are
 * placed over it, then each reward is added to the pages in order. Holders of the admin permission
 * can left-click a reward to receive it, or shift-right-click it to delete it from the lootbox.
 */
package net.selvalor.lootboxes.inventory;

import dev.triumphteam.gui.guis.GuiItem;
import dev.triumphteam.gui.guis.PaginatedGui;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.GuiUtil;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.language.Language;
import net.selvalor.lootboxes.struct.Reward;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PreviewLootboxInventory {


    /**
     * The page size of 7*4 = 28 matches the interior left by a filled border in six rows: nine
     * columns minus two, and six rows minus two.
     */
    private final PaginatedGui previewInventory = new PaginatedGui(6,7*4,"Cranked Preview Lootbox");

    public PaginatedGui getUI(){
        return this.previewInventory;
    }


    public PreviewLootboxInventory(final Player player, final String name, final CrankedLootboxes plugin){
        this.previewInventory.setDefaultClickAction(event ->{
            event.setCancelled(true);
        });
        // The border is filled before the buttons are set, so each button below replaces the
        // filler in its slot.
        this.previewInventory.getFiller().fillBorder(new GuiItem(GuiUtil.createFillerItem()));

        ItemBuilder info = new ItemBuilder(Material.BOOK_AND_QUILL,"&aPreview Loot");
        if(player.hasPermission("cranked.admin")){
            info.addLoreLine("&7Left-Click to add reward to your inventory");
            info.addLoreLine("&7Right-Click to remove a reward");
        }
        
        this.previewInventory.setItem(1,5,new GuiItem(info.colorize().build()));

        this.previewInventory.setItem(1,1,new GuiItem(GuiUtil.createExitItem(),event ->{
            player.closeInventory();
        }));
        this.previewInventory.setItem(1,9,new GuiItem(GuiUtil.createExitItem(),event ->{
            player.closeInventory();
        }));

        this.previewInventory.setItem(6, 1, new GuiItem(GuiUtil.createPreviousItem(), event -> {
            previewInventory.previous();
            event.setCancelled(true);
        }));
        this.previewInventory.setItem(6, 9, new GuiItem(GuiUtil.createNextItem(), event -> {
            previewInventory.next();
            event.setCancelled(true);
        }));

        for(Reward reward : plugin.getLootboxRegister().getLootbox(name).getRewards()){
            ItemStack item = reward.getItemStack();
            // The handler keeps this reward's stack and the lootbox name, so removing or giving
            // acts on the same stack that was shown. Players without the admin permission get only
            // the default cancel.
            previewInventory.addItem(new GuiItem(item,event ->{
                if(player.hasPermission("cranked.admin")){
                    if(event.isShiftClick() && event.isRightClick()){
                        plugin.getLootboxManager().removeItemFromLootbox(player,item,name);
                        // Cloning leaves the reward's own stack untouched. The barrier copy marks
                        // the removed slot and carries no click action.
                        ItemStack itemStack = item.clone();
                        itemStack.setType(Material.BARRIER);
                        previewInventory.updateItem(event.getSlot(),new GuiItem(itemStack));
                        player.playSound(player.getLocation(), Sound.ANVIL_BREAK,2,2);
                    }
                    if(event.isLeftClick()){
                        player.getInventory().addItem(item);
                        // The message names the item by its display name when it has one, and
                        // otherwise by its material name, for example DIAMOND_SWORD.
                        player.sendMessage(CC.translate(Language.PREFIX.getMessage() + "&a+ " + (item.getItemMeta().hasDisplayName() ? item.getItemMeta().getDisplayName() : item.getType().name())));
                        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT,2,2);
                    }
                }
            }));
        }

    }

}
