/*
 * Describes one configured lootbox and turns it into items. These are the display item whose lore
 * lists the rewards, the two half items and the item that yields a half, each tagged with NBT keys
 * that LootboxManager's static checks read back. getLore builds text from the header, the reward
 * and jackpot templates and the footer, and createLootbox uses that lore. pickRandomReward hands
 * the reward items and their chances to RandomUtils. Every field is final and set once in the
 * constructor.
 */
package net.selvalor.lootboxes.struct;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.selvalor.crankedutils.utils.Arrow;
import net.selvalor.crankedutils.utils.RandomUtils;
import net.selvalor.crankedutils.utils.items.ItemBuilder;
import net.selvalor.crankedutils.utils.items.SkullUtils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Lootbox {

    /**
     * Key under which the lootbox is registered. LootboxManager sets it to the config file name
     * without ".yml", and createLootbox writes it as lootboxID.
     */
    private final String id;
    private final String displayName;
    private final List<String> header;
    private final List<String> footer;

    private final String rewardTitle;
    private final String rewardLine;
    private final String jackpotTitle;
    private final String jackpotLine;

    private final Material material;
    private final boolean glowing;

    private final boolean viewRewards;
    private final boolean broadcastRewards;
    /**
     * Here it only fills %rewards% in the reward title. LootboxManager forces it to the reward
     * count for BUNDLE and to 1 for LUCKY_BLOCK.
     */
    private final int amountOfRewards;
    private final RewardType rewardType;
    /**
     * The text "???" means no skull, and createLootbox then builds a plain item of material. Any
     * other value is passed to SkullUtils as the skin.
     */
    private final String skullValue;

    private final List<Reward> rewards;

    /**
     * Lore runs in this order: header, then the non-jackpot block, then the jackpot block, then
     * the footer. The non-jackpot block is a title plus one line per reward, shown only when
     * viewRewards is set and such rewards exist; the jackpot block follows the same rule. Example:
     * with the line template "%amount%x %name%", a reward of 3 DIAMOND items with no display name
     * and no special name gives "3x DIAMOND".
     */
    public List<String> getLore() {
        List<String> lore = new ArrayList<>();
        if (!header.isEmpty())
            lore.addAll(header);

        if (viewRewards) {
            if (rewards.stream().anyMatch(rewardObject -> !rewardObject.isJackpot())) {
                // %rewards% shows the configured amount of rewards, not the number of rewards
                // listed below it.
                lore.add(rewardTitle.replace("%rewards%", String.valueOf(amountOfRewards)));
                for (Reward reward : rewards) {
                    if (!reward.isJackpot()) {
                        // A special name that is null or the literal text "null" falls back to the
                        // line template. There %amount% is the stack size and %name% the item's
                        // display name, or its material's name when it has none.
                        if (reward.getSpecialName() != null && !reward.getSpecialName().equals("null")) {
                            lore.add(reward.getSpecialName());
                        } else {
                            lore.add(rewardLine.replace("%amount%", String.valueOf(reward.getItemStack().getAmount())).replace("%name%", reward.getItemStack().getItemMeta().hasDisplayName() ? reward.getItemStack().getItemMeta().getDisplayName() : reward.getItemStack().getType().name()));
                        }
                    }
                }
            }
            if (rewards.stream().anyMatch(Reward::isJackpot)) {
                // A blank line separates the two blocks only when both are present.
                if (rewards.stream().anyMatch(rewardObject -> !rewardObject.isJackpot())) {
                    lore.add("");
                }
                lore.add(jackpotTitle);
                for (Reward reward : rewards) {
                    if (reward.isJackpot()) {
                        if (reward.getSpecialName() != null && !reward.getSpecialName().equals("null")) {
                            lore.add(reward.getSpecialName());
                        } else {
                            lore.add(jackpotLine.replace("%amount%", String.valueOf(reward.getItemStack().getAmount())).replace("%name%", reward.getItemStack().getItemMeta().hasDisplayName() ? reward.getItemStack().getItemMeta().getDisplayName() : reward.getItemStack().getType().name()));
                        }
                    }
                }
            }
        }

        // The footer, like the header, is added even when viewRewards is false.
        lore.addAll(footer);

        return lore;
    }

    /**
     * The built stack is wrapped in an NBTItem to add tags. broadcast holds broadcastRewards, and
     * the cosmicData compound gets customItem "lootbox" and lootboxID, the two keys isLootbox
     * requires.
     */
    public ItemStack createLootbox(int amount) {
        ItemBuilder itemBuilder = (skullValue.equals("???")) ? new ItemBuilder(material) : new ItemBuilder(SkullUtils.getSkullFromSkin(skullValue));

        itemBuilder.setAmount(amount);
        itemBuilder.setName(displayName);
        itemBuilder.setLore(getLore()).colorize();

        if (glowing)
            itemBuilder.setGlowing();

        NBTItem nbtItem = new NBTItem(itemBuilder.build());

        nbtItem.setBoolean("broadcast", broadcastRewards);

        nbtItem.getOrCreateCompound("cosmicData").setString("customItem", "lootbox");
        // getCompound can be used here because getOrCreateCompound has just made sure the compound
        // exists.
        nbtItem.getCompound("cosmicData").setString("lootboxID", id);

        final ItemStack itemStack = nbtItem.getItem();
        // For skull lootboxes the NBT-tagged stack is passed to SkullUtils.getSkull together with
        // the skin value, and its result is returned.
        if (!skullValue.equals("???")) {
            return SkullUtils.getSkull(itemStack, skullValue);
        }
        return nbtItem.getItem();
    }

    /**
     * Only "left" gives the left-half name. Any other side text gets the right-half name, with
     * "left" as the opposite. The halfLootbox tag holds the id and side holds the given text, and
     * isLootboxHalf needs both.
     */
    public ItemStack buildHalf(String side) {
        String name = side.equals("left") ? "&b&lLeft Half (" + this.getDisplayName() + "&b&l)" : "&d&lRight Half (" + this.getDisplayName() + "&d&l)";
        String opposite = side.equals("left") ? "right" : "left";
        ItemBuilder itemBuilder = new ItemBuilder(Material.PRISMARINE_CRYSTALS, name, new String[]{"&7Combine with the " + opposite + " half to", "&7create a full " + this.getDisplayName()});

        NBTItem nbtItem = new NBTItem(itemBuilder.colorize().setGlowing().build());
        nbtItem.setString("halfLootbox", this.getId());
        nbtItem.setString("side", side);
        return nbtItem.getItem();
    }

    /**
     * Builds the paper item whose leftOrRightHalf tag holds this lootbox's id, the key
     * isLootboxHalfGenerator tests. Its lore names both halves that buildHalf makes.
     */
    public ItemStack buildLeftOrRightHalf() {
        ItemBuilder itemBuilder = new ItemBuilder(Material.PAPER, "&b&lLEFT &f&l&nOR&r &d&lRIGHT &f&lHalf " + Arrow.arrow() + " " + this.getDisplayName(), new String[]{"&7Right-Click this lootbox to receive", "&7either the &bleft &7or &dright&7 half", "&7of the " + this.getDisplayName() + "&r &7lootbox", "", "&4&l(!) &7Obtained from &cbuy.store.example &7(/buy)", "", "&f&lRandom Loot &7(1 Item)", "&f&l* 1x &b&lLeft Half (" + this.getDisplayName() + "&b&l)", "&f&l* 1x &d&lRight Half (" + this.getDisplayName() + "&d&l)"});
        NBTItem nbtItem = new NBTItem(itemBuilder.colorize().setGlowing().build());
        nbtItem.setString("leftOrRightHalf", this.getId());
        return nbtItem.getItem();
    }

    /**
     * Null rewards are skipped. The map is keyed by item stack, so two rewards with equal stacks
     * end up as one entry carrying the later chance.
     */
    public ItemStack pickRandomReward() {
        final Map<ItemStack, Double> rewards = new HashMap<>();
        getRewards().stream().filter(Objects::nonNull).forEach(reward -> rewards.put(reward.getItemStack(), reward.getChance()));

        return RandomUtils.getRandomItem(rewards);
    }

    /**
     * Returns the same value as isBroadcastRewards.
     */
    public boolean doesBroadcast() {
        return broadcastRewards;
    }

    /**
     * The lists are stored as passed, not copied, so later changes the caller makes to them show
     * up in getLore and pickRandomReward.
     */
    public Lootbox(final String id, final String displayName, final List<String> header, final List<String> footer, final String rewardTitle, final String rewardLine, final String jackpotTitle, final String jackpotLine, final Material material, final boolean glowing, final boolean viewRewards, final boolean broadcastRewards, final int amountOfRewards, final RewardType rewardType, final String skullValue, final List<Reward> rewards) {
        this.id = id;
        this.displayName = displayName;
        this.header = header;
        this.footer = footer;
        this.rewardTitle = rewardTitle;
        this.rewardLine = rewardLine;
        this.jackpotTitle = jackpotTitle;
        this.jackpotLine = jackpotLine;
        this.material = material;
        this.glowing = glowing;
        this.viewRewards = viewRewards;
        this.broadcastRewards = broadcastRewards;
        this.amountOfRewards = amountOfRewards;
        this.rewardType = rewardType;
        this.skullValue = skullValue;
        this.rewards = rewards;

    }

    public String getId() {
        return this.id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public List<String> getHeader() {
        return this.header;
    }

    public List<String> getFooter() {
        return this.footer;
    }

    public String getRewardTitle() {
        return this.rewardTitle;
    }

    public String getRewardLine() {
        return this.rewardLine;
    }

    public String getJackpotTitle() {
        return this.jackpotTitle;
    }

    public String getJackpotLine() {
        return this.jackpotLine;
    }

    public Material getMaterial() {
        return this.material;
    }

    public boolean isGlowing() {
        return this.glowing;
    }

    public boolean isViewRewards() {
        return this.viewRewards;
    }

    public boolean isBroadcastRewards() {
        return this.broadcastRewards;
    }

    public int getAmountOfRewards() {
        return this.amountOfRewards;
    }

    public RewardType getRewardType() {
        return this.rewardType;
    }

    public String getSkullValue() {
        return this.skullValue;
    }

    public List<Reward> getRewards() {
        return this.rewards;
    }
}
