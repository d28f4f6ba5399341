/*
 * Turns a half-generator item into one lootbox half when it is right-clicked. The generator's NBT
 * names the lootbox, one generator is used from the hand, and a left or right half of that lootbox
 * is added to the inventory at random.
 */
package net.selvalor.lootboxes.listeners;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.language.Language;
import net.selvalor.lootboxes.struct.Lootbox;
import net.selvalor.lootboxes.struct.LootboxManager;

import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class OpenSidePickerListener implements Listener {


    private final CrankedLootboxes plugin;

    public OpenSidePickerListener(final CrankedLootboxes plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        if (event.getAction() == null) {
            return;
        }
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            final ItemStack itemStack = event.getItem();
            if(!LootboxManager.isLootboxHalfGenerator(itemStack)){
                return;
            }
            event.setCancelled(true);
            //cancel it if its a lootbox half generator
            final NBTItem nbtItem = new NBTItem(itemStack);
            // The lootbox name is read from the generator's leftOrRightHalf tag. A name with no
            // registered lootbox ends the handler, with the interaction already cancelled.
            final Lootbox lootbox = plugin.getLootboxRegister().getLootbox(nbtItem.getString("leftOrRightHalf"));
            if(lootbox == null) return;
            // Free space is checked against the lootbox's reward count, and nothing is used up
            // when the check fails.
            if (!InventoryUtils.hasAvaliableSlot(event.getPlayer(), lootbox.getAmountOfRewards())) {
                event.getPlayer().sendMessage(Language.PREFIX.getMessage() + Language.FULL_INVENTORY.getMessage());
                event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LAVA_POP, 1, 1);
                return;
            }
            final int amount = itemStack.getAmount();
            if (amount <= 1) {
                event.getPlayer().setItemInHand(null);
            } else {
                itemStack.setAmount(amount - 1);
                event.getPlayer().setItemInHand(itemStack);
            }
            event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.SUCCESSFUL_HIT, 0.5f, 0.5f);
            // Math.random() returns a value in [0, 1), so a left half is given when the value
            // exceeds 0.55, about 45% of the time, and a right half otherwise, about 55%.
            if(Math.random() > 0.55){
                event.getPlayer().getInventory().addItem(lootbox.buildHalf("left"));
                return;
            }
            event.getPlayer().getInventory().addItem(lootbox.buildHalf("right"));
        }
    }

}
