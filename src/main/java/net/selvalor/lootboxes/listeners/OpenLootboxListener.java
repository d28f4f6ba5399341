/*
 * Opens lootbox items when a player right-clicks with one in hand, using up one item per opening.
 * The lootbox is found by the ID stored in the item's cosmicData NBT compound, and its reward type
 * decides what happens. Hypeboxes and lucky blocks open an animation inventory, bundles give every
 * reward, and plain lootboxes draw a set number of random rewards. Sneaking opens the whole stack
 * at once, but only for bundles and plain lootboxes.
 */
package net.selvalor.lootboxes.listeners;

import de.tr7zw.nbtapi.NBTItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.LuckpermUtils;
import net.selvalor.crankedutils.utils.RandomUtils;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.inventory.HypeboxAnimationInventory;
import net.selvalor.lootboxes.inventory.LuckyBlockAnimationInventory;
import net.selvalor.lootboxes.language.Language;
import net.selvalor.lootboxes.struct.Lootbox;
import net.selvalor.lootboxes.struct.LootboxManager;
import net.selvalor.lootboxes.struct.RewardType;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class OpenLootboxListener implements Listener {

    private final CrankedLootboxes plugin;

    public OpenLootboxListener(final CrankedLootboxes plugin) {
        this.plugin = plugin;
    }


    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() == null) {
            return;
        }
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            final ItemStack itemStack = event.getItem();
            if(!LootboxManager.isLootbox(itemStack)){
                return;
            }
            event.setCancelled(true);
             //cancel it if its a lootbox
            final NBTItem nbtItem = new NBTItem(itemStack);
            // getOrCreateCompound avoids a null compound for items without the tag. An ID with no
            // registered lootbox ends the handler at the next line.
            final Lootbox lootbox = plugin.getLootboxRegister().getLootbox(nbtItem.getOrCreateCompound("cosmicData").getString("lootboxID"));
            if(lootbox == null) return;
            // A lootbox with no rewards stays in hand and nothing is given, although the
            // interaction was already cancelled above.
            if(lootbox.getRewards().isEmpty()) return;
            // For example, sneaking with a stack of 5 plain lootboxes gives looper 5. The same
            // stack without sneaking, or any hypebox or lucky block, gives 1.
            final int looper = !lootbox.getRewardType().equals(RewardType.LOOTBOX) && !lootbox.getRewardType().equals(RewardType.BUNDLE) ? 1 : event.getPlayer().isSneaking() ? itemStack.getAmount() : 1;
            for(int i = 0 ; i < looper ;i++){
                // The space check runs before each box is used, so a sneaking multi-open stops at
                // the first box that would not fit and leaves the rest in hand.
                if (!InventoryUtils.hasAvaliableSlot(event.getPlayer(), lootbox.getAmountOfRewards())) {
                    event.getPlayer().sendMessage(Language.PREFIX.getMessage() + Language.FULL_INVENTORY.getMessage());
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.LAVA_POP, 1, 1);
                    return;
                }
                // The amount is read again on every pass because the same stack shrinks in place.
                // For example, 3 goes to 2 and then to 1, and the last pass clears the hand.
                final int amount = itemStack.getAmount();
                if (amount <= 1) {
                    event.getPlayer().setItemInHand(null);
                } else {
                    itemStack.setAmount(amount - 1);
                    event.getPlayer().setItemInHand(itemStack);
                }
                // Only the first opening plays the sound, so a multi-open does not repeat it once
                // per box.
                if(i == 0){
                    event.getPlayer().playSound(event.getPlayer().getLocation(), Sound.SUCCESSFUL_HIT, 0.5f, 0.5f);
                }
                // Animation types return right after opening their inventory. Their looper is
                // always 1, so no later pass is cut short.
                if(lootbox.getRewardType() == RewardType.HYPEBOX) {
                    HypeboxAnimationInventory hypeboxAnimationInventory = new HypeboxAnimationInventory(event.getPlayer(),lootbox);
                    hypeboxAnimationInventory.getUI().open(event.getPlayer());
                    return;
                }
                if(lootbox.getRewardType() == RewardType.LUCKY_BLOCK){
                    LuckyBlockAnimationInventory luckyBlockAnimationInventory = new LuckyBlockAnimationInventory(event.getPlayer(),lootbox);
                    luckyBlockAnimationInventory.getUI().open(event.getPlayer());
                    return;
                }
                if (lootbox.getRewardType() == RewardType.BUNDLE){
                    if(lootbox.doesBroadcast()) Bukkit.broadcastMessage(CC.translate("&d&lBundles &8" + Arrow.arrow() + " &f" + LuckpermUtils.getDisplayName(event.getPlayer()) + " &fhas just opened a " + lootbox.getDisplayName() + "&r &fand received:"));
                    // Each reward stack is added as it is. When broadcasting is on, every reward
                    // is listed as its amount followed by its display name or material name.
                    lootbox.getRewards().forEach(reward -> {
                        event.getPlayer().getInventory().addItem(reward.getItemStack());
                        if(lootbox.doesBroadcast()) Bukkit.broadcastMessage(CC.translate(" &f• &l" + reward.getItemStack().getAmount() + "x &r" + (reward.getItemStack().getItemMeta().hasDisplayName() ? reward.getItemStack().getItemMeta().getDisplayName() : reward.getItemStack().getType().name())));
                    });
                    continue;
                }
                if(lootbox.getRewardType() == RewardType.LOOTBOX){
                    if(lootbox.doesBroadcast()) Bukkit.broadcastMessage(CC.translate("&d&lLootboxes &8" + Arrow.arrow() + " &r" + LuckpermUtils.getDisplayName(event.getPlayer()) + " &fhas just opened a " + lootbox.getDisplayName() + "&r &fand received:"));
                    // Null rewards are filtered out before their stacks are read. Rewards whose
                    // stacks are equal share one map key, so the later chance replaces the earlier
                    // one.
                    final Map<ItemStack,Double> rewards = new HashMap<>();
                    lootbox.getRewards().stream().filter(Objects::nonNull).forEach(reward -> {
                        rewards.put(reward.getItemStack(),reward.getChance());
                    });
                    // Each of the lootbox's reward draws picks one item through RandomUtils from
                    // the same map, which is not changed between draws.
                    for(int rewardNum = 0;rewardNum < lootbox.getAmountOfRewards();rewardNum++){
                        final ItemStack reward = RandomUtils.getRandomItem(rewards);
                        event.getPlayer().getInventory().addItem(reward);
                        assert reward != null;
                        if(lootbox.doesBroadcast()) Bukkit.broadcastMessage(CC.translate(" &f• &l" + reward.getAmount() + "x &r" + (reward.getItemMeta().hasDisplayName() ? reward.getItemMeta().getDisplayName() : reward.getType().name())));
                    }
                }
            }

        }
    }

}
