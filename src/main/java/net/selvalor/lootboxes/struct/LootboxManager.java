/*
 * Keeps lootbox definitions as YAML files in the Lootboxes folder of the plugin's data folder and
 * turns them into Lootbox objects registered with the plugin's lootbox register. Creation writes a
 * default file and then calls initialize. addItem and removeItemFromLootbox edit the rewards
 * section, save it and call reloadLootbox, which removes the registered entry and initializes it
 * again from disk. The static checks recognise lootbox, half and half-generator items by the NBT
 * keys that Lootbox writes. giveLootbox and getLootbox leave item creation to
 * Lootbox.createLootbox.
 */
package net.selvalor.lootboxes.struct;

import de.tr7zw.nbtapi.NBTItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import net.selvalor.crankedutils.utils.InventoryUtils;
import net.selvalor.crankedutils.utils.StringUtils;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.language.Config;
import net.selvalor.lootboxes.language.Language;
import net.selvalor.lootboxes.utils.ItemStackSerializer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LootboxManager {
    private final CrankedLootboxes plugin;

    public LootboxManager(final CrankedLootboxes plugin) {
        this.plugin = plugin;
    }

    /**
     * An item counts as a lootbox only when the cosmicData compound has both customItem and
     * lootboxID. The value of customItem is not compared.
     */
    public static boolean isLootbox(final ItemStack itemStack) {
        if (itemStack == null || itemStack.getType() == Material.AIR)
            return false;

        NBTItem nbtItem = new NBTItem(itemStack);
        if (!nbtItem.getOrCreateCompound("cosmicData").hasKey("customItem")) {
            return false;
        }

        return nbtItem.getCompound("cosmicData").hasKey("lootboxID");
    }

    /**
     * Matches the leftOrRightHalf key set by Lootbox.buildLeftOrRightHalf.
     */
    public static boolean isLootboxHalfGenerator(final ItemStack itemStack) {
        if (itemStack == null || itemStack.getType() == Material.AIR)
            return false;

        NBTItem nbtItem = new NBTItem(itemStack);
        return nbtItem.hasKey("leftOrRightHalf");
    }

    /**
     * Needs both keys written by Lootbox.buildHalf.
     */
    public static boolean isLootboxHalf(final ItemStack itemStack) {
        if (itemStack == null || itemStack.getType() == Material.AIR)
            return false;

        NBTItem nbtItem = new NBTItem(itemStack);
        if (!nbtItem.hasKey("halfLootbox"))
            return false;

        return nbtItem.hasKey("side");
    }

    /**
     * Returns false unless isLootbox passes, so a broadcast key on an item that is not a lootbox
     * is ignored.
     */
    public static boolean doesLootboxBroadcast(final ItemStack itemStack) {
        if (!isLootbox(itemStack))
            return false;

        if (itemStack.getType() == Material.AIR)
            return false;

        NBTItem nbtItem = new NBTItem(itemStack);
        return nbtItem.getBoolean("broadcast");
    }

    /**
     * Uses a default of 3 rewards.
     */
    public void createDefaultConfig(final String name) {
        this.createDefaultConfig(name, 3);
    }

    /**
     * Any existing file content is replaced, because a fresh YamlConfiguration is saved over it. A
     * failed create is printed and the save is still tried. No rewards section is written, so the
     * new lootbox starts with an empty reward list.
     */
    public void createDefaultConfig(final String name, final int amountOfRewards) {
        final File file = new File(this.plugin.getDataFolder(), "Lootboxes/" + name + ".yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        final YamlConfiguration yamlConfiguration = new YamlConfiguration();

        final String[] colors = new String[]{ "&a", "&b", "&c", "&d", "&e", "&2", "&3", "&4", "&5", "&6", "&9" };
        // nextInt(1, 10) returns 1 to 9, so the colour is one of the entries from index 1 through
        // index 9.
        final String color = colors[ThreadLocalRandom.current().nextInt(1, 10)];

        yamlConfiguration.set("Item.Display.Name", "&f&ki&r " + color + "&l" + StringUtils.toNiceString(name) + " &f&ki&r &f&lLootbox");

        yamlConfiguration.set("Item.Display.Header", Config.LOOTBOX_HEADER.getValuesAsList());

        yamlConfiguration.set("Item.Display.Footer", Config.LOOTBOX_FOOTER.getValuesAsList());

        yamlConfiguration.set("Item.Reward.Title", "" + Config.LOOTBOX_REWARD_TITLE.getValue());

        yamlConfiguration.set("Item.Reward.Line", "" + Config.LOOTBOX_REWARD_LINE.getValue());

        yamlConfiguration.set("Item.Jackpot.Title", "" + Config.LOOTBOX_JACKPOT_TITLE.getValue());

        yamlConfiguration.set("Item.Jackpot.Line", "" + Config.LOOTBOX_JACKPOT_LINE.getValue());

        yamlConfiguration.set("Item.Material", "" + Config.LOOTBOX_MATERIAL.getValue());

        yamlConfiguration.set("Item.Glowing", true);

        yamlConfiguration.set("Misc.Reward.Amount", amountOfRewards);

        // Misc.Reward.Type must name a RewardType constant, since initialize resolves it with
        // valueOf.
        yamlConfiguration.set("Misc.Reward.Type", "LOOTBOX");

        yamlConfiguration.set("Misc.View.Rewards", true);

        yamlConfiguration.set("Misc.Broadcast.Rewards", false);

        try {
            yamlConfiguration.save(file);
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like createDefaultConfig, but takes the name, the lore (as header), the material and
     * glowing from the stack. Glowing is true when the meta has enchantments, and the footer is
     * empty.
     */
    public void createDefaultConfigFromItemStack(final ItemStack itemStack, final String name, final int amountOfRewards) {
        final File file = new File(this.plugin.getDataFolder(), "Lootboxes/" + name + ".yml");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        final ItemMeta itemMeta = itemStack.getItemMeta();

        final YamlConfiguration yamlConfiguration = new YamlConfiguration();

        yamlConfiguration.set("Item.Display.Name", itemMeta.hasDisplayName() ? itemMeta.getDisplayName() : itemStack.getType().name());

        // An item without lore gives null here, which leaves the key unset. getStringList in
        // initialize then yields an empty list.
        yamlConfiguration.set("Item.Display.Header", itemMeta.getLore());

        yamlConfiguration.set("Item.Display.Footer", new ArrayList<String>());

        yamlConfiguration.set("Item.Reward.Title", "" + Config.LOOTBOX_REWARD_TITLE.getValue());

        yamlConfiguration.set("Item.Reward.Line", "" + Config.LOOTBOX_REWARD_LINE.getValue());

        yamlConfiguration.set("Item.Jackpot.Title", "" + Config.LOOTBOX_JACKPOT_TITLE.getValue());

        yamlConfiguration.set("Item.Jackpot.Line", "" + Config.LOOTBOX_JACKPOT_LINE.getValue());

        // The plain type name has no ":" part, so initialize gives such a lootbox the no-skull
        // value "???".
        yamlConfiguration.set("Item.Material", "" + itemStack.getType().name());

        yamlConfiguration.set("Item.Glowing", itemMeta.hasEnchants());

        yamlConfiguration.set("Misc.Reward.Amount", amountOfRewards);

        yamlConfiguration.set("Misc.Reward.Type", "LOOTBOX");

        yamlConfiguration.set("Misc.View.Rewards", true);

        yamlConfiguration.set("Misc.Broadcast.Rewards", false);

        try {
            yamlConfiguration.save(file);
        } catch (final IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the file first, then calls initialize, which reads it back and registers the lootbox.
     */
    public void createLootbox(final String lootbox, final Integer amountOfRewards) {
        this.createDefaultConfig(lootbox, amountOfRewards);
        this.initialize(lootbox);
    }

    public void createLootboxFromItemStack(final ItemStack itemStack, final String lootbox, final Integer amountOfRewards) {
        this.createDefaultConfigFromItemStack(itemStack, lootbox, amountOfRewards);
        this.initialize(lootbox);
    }

    /**
     * Only the file is removed. A registered Lootbox stays in the register until it is removed
     * there.
     */
    public void deleteConfig(final String name) {
        final File file = new File(this.plugin.getDataFolder(), "Lootboxes/" + name + ".yml");
        if (file.exists())
            file.delete();
    }

    /**
     * Works only on lootboxes already in the register. The entry is removed before initialize
     * runs, so if initialize throws, the lootbox stays unregistered.
     */
    public void reloadLootbox(final String lootbox) {
        if (this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            this.plugin.getLootboxRegister().removeLootbox(lootbox);
            this.initialize(lootbox);
        } else {
            System.out.println("[-] Failure reloading lootbox, " + lootbox);
        }
    }

    public void initializeAll() {
        final File dataFolder = new File(this.plugin.getDataFolder(), "Lootboxes");
        // Subdirectories and files whose name starts with "-" are skipped. listFiles gives null
        // when the folder is missing, and requireNonNull then throws. Per file, a
        // NullPointerException or an IllegalArgumentException (an unknown material or reward type)
        // is caught.
        Arrays.stream(Objects.requireNonNull(dataFolder.listFiles())).filter(file -> !file.isDirectory()).filter(file -> !file.getName().startsWith("-")).forEach(file -> {
            // replace strips every ".yml" occurrence. A file such as "notes.txt" becomes
            // initialize("notes.txt"), which finds no "notes.txt.yml", prints the load error and
            // then fails with the NullPointerException caught below.
            try {
                this.initialize((file.getName().replace(".yml", "")));
            } catch (final NullPointerException | IllegalArgumentException exception) {
                // Only a message is printed, and the remaining files still load.
                System.out.println("[CrankedLootboxes] Failed to register lootbox: " + file.getName().replace(".yml", ""));
            }
        });
    }

    public void initialize(final String fileName) {
        final File file = new File(this.plugin.getDataFolder(), "Lootboxes/" + fileName + ".yml");
        final YamlConfiguration yamlConfiguration = new YamlConfiguration();
        try {
            // A load failure is printed and loading goes on with an empty configuration. getString
            // then returns null, and materialName.contains throws the NullPointerException that
            // initializeAll catches.
            yamlConfiguration.load(file);
        } catch (final IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }

        // Missing string keys come back as null and are passed into Lootbox as they are.
        final String name = yamlConfiguration.getString("Item.Display.Name");

        final List<String> header = yamlConfiguration.getStringList("Item.Display.Header");
        final List<String> footer = yamlConfiguration.getStringList("Item.Display.Footer");

        final String rewardTitle = yamlConfiguration.getString("Item.Reward.Title");
        final String rewardLine = yamlConfiguration.getString("Item.Reward.Line");

        final String jackpotTitle = yamlConfiguration.getString("Item.Jackpot.Title");
        final String jackpotLine = yamlConfiguration.getString("Item.Jackpot.Line");

        final String materialName = yamlConfiguration.getString("Item.Material");
        Material material;

        // Any name containing SKULL maps to SKULL_ITEM. Other names are upper-cased and resolved
        // with valueOf, which throws IllegalArgumentException for unknown names. Example:
        // "SKULL_ITEM:abc" gives SKULL_ITEM with skull value "abc", and "stone" gives STONE with
        // "???".
        material = materialName.contains("SKULL") ? Material.SKULL_ITEM : Material.valueOf(materialName.toUpperCase());
        // split(":")[1] takes the second piece, so only the text between the first colon and any
        // second colon is kept.
        final String skullValue = materialName.contains(":") ? materialName.split(":")[1] : "???";

        final boolean glowing = yamlConfiguration.getBoolean("Item.Glowing");

        int rewardAmount = yamlConfiguration.getInt("Misc.Reward.Amount");

        final boolean viewRewards = yamlConfiguration.getBoolean("Misc.View.Rewards");
        // Broadcasting stays off unless the key is present and true.
        final boolean broadcastRewards = yamlConfiguration.contains("Misc.Broadcast.Rewards") && yamlConfiguration.getBoolean("Misc.Broadcast.Rewards");

        // A missing type makes getString return null and toUpperCase throw NullPointerException.
        // An unknown type makes valueOf throw IllegalArgumentException. initializeAll catches
        // both.
        final RewardType rewardType = RewardType.valueOf(yamlConfiguration.getString("Misc.Reward.Type").toUpperCase());

        final List<Reward> rewards = getRewards(yamlConfiguration);

        // BUNDLE sets the amount to the number of rewards loaded and LUCKY_BLOCK sets it to 1,
        // overriding Misc.Reward.Amount.
        if (rewardType == RewardType.BUNDLE) {
            rewardAmount = rewards.size();
        }
        if(rewardType == RewardType.LUCKY_BLOCK)
            rewardAmount = 1;

        // The id is the file name without ".yml", the same name the other methods use to find the
        // file again.
        final Lootbox lootbox = new Lootbox(file.getName().replace(".yml", ""), name, header, footer, rewardTitle, rewardLine,
                jackpotTitle, jackpotLine, material, glowing, viewRewards, broadcastRewards, rewardAmount, rewardType, skullValue, rewards);
        this.plugin.getLootboxRegister().register(lootbox);
    }

    /**
     * Reads each direct child of rewards as one reward. A missing item string makes replace throw
     * NullPointerException. A deserialize failure is printed, and the reward is kept with a null
     * item stack. A missing chance gives 0.0, a missing jackpot gives false and a missing
     * special-name gives null.
     */
    private List<Reward> getRewards(final FileConfiguration fileConfiguration) {
        final List<Reward> rewards = new ArrayList<>();

        if (fileConfiguration.getConfigurationSection("rewards") != null)
            fileConfiguration.getConfigurationSection("rewards").getKeys(false).forEach((key) -> {
                ItemStack itemStack = null;
                try {
                    // Line breaks of the form \r\n are removed from the stored text before it is
                    // deserialized.
                    itemStack = ItemStackSerializer.deserialize(fileConfiguration.getConfigurationSection("rewards." + key).getString("item").replace("\r\n", ""));
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                }

                final Reward reward = new Reward(itemStack,
                        fileConfiguration.getConfigurationSection("rewards." + key).getDouble("chance"),
                        fileConfiguration.getConfigurationSection("rewards." + key).getBoolean("jackpot"),
                        fileConfiguration.getConfigurationSection("rewards." + key).getString("special-name")
                );

                rewards.add(reward);
            });

        return rewards;
    }

    /**
     * Writes the held stack as a reward and reloads the lootbox. It returns without a message when
     * the file is missing or the hand is empty.
     */
    public void addItem(final Player player, final String lootbox, final double chance, final boolean jackpot) {
        try {
            final File file = new File(plugin.getDataFolder() + "/Lootboxes/" + lootbox + ".yml");
            if (!file.exists() || player.getItemInHand() == null || player.getItemInHand().getType() == Material.AIR) {
                return;
            }
            final YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
            // The display name keeps its colour codes for the messages and the special name; only
            // the key uses the stripped form.
            final String displayName = player.getItemInHand().getItemMeta().hasDisplayName() ? player.getItemInHand().getItemMeta().getDisplayName() : player.getItemInHand().getType().name();
            final String itemName = ChatColor.stripColor(displayName).replace(".", "_");
            final String toBase64 = ItemStackSerializer.serialize(player.getItemInHand());
            // A reward key is the stripped display name (the material's name when there is none, and
            // periods, which would split the path, made "_") followed by the stack size, so "&6Gold
            // Sword" with 3 items gives "Gold Sword3". getKeys(true) also lists nested paths, but
            // only the bare key can match. On a match nothing is written.
            if (yamlConfiguration.contains("rewards") && yamlConfiguration.getConfigurationSection("rewards").getKeys(true).contains(itemName + player.getItemInHand().getAmount())) {
                player.sendMessage(Language.PREFIX.getMessage() + Language.LOOTBOX_ITEM_ALREADY_IN.getMessage().replace("%lootbox%", lootbox));
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
                return;
            }
            final String name = itemName + player.getItemInHand().getAmount();
            // item, chance, jackpot and special-name are the fields getRewards reads back.
            yamlConfiguration.set("rewards." + name + ".item", toBase64);
            yamlConfiguration.set("rewards." + name + ".chance", chance);
            yamlConfiguration.set("rewards." + name + ".jackpot", jackpot);
            // The special name is prefilled, so getLore shows it instead of the line template.
            yamlConfiguration.set("rewards." + name + ".special-name", "&f&l* " + player.getItemInHand().getAmount() + "x " + displayName);
            yamlConfiguration.save(file);
            player.sendMessage(Language.PREFIX.getMessage() + Language.LOOTBOX_ADDITEM.getMessage().replace("%lootbox%", lootbox).replace("%item%", displayName));
            player.playSound(player.getLocation(), Sound.LEVEL_UP, 2.0f, 2.0f);
            // Reloading makes the registered Lootbox pick up the new reward list.
            this.reloadLootbox(lootbox);
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the key built the same way as in addItem, so the given stack must match the added
     * one in stripped name and amount. A reward added from 3 gold swords is not found with a stack
     * of 1.
     */
    public void removeItemFromLootbox(final Player player, final ItemStack itemStack, final String lootbox) {
        try {
            final File file = new File(plugin.getDataFolder() + "/Lootboxes/" + lootbox + ".yml");
            if (!file.exists() || itemStack == null || itemStack.getType() == Material.AIR) {
                return;
            }
            final YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
            final String displayName = itemStack.getItemMeta().hasDisplayName() ? itemStack.getItemMeta().getDisplayName() : itemStack.getType().name();
            final String itemName = ChatColor.stripColor(displayName).replace(".", "_");
            if (yamlConfiguration.contains("rewards")) {
                if (yamlConfiguration.getConfigurationSection("rewards").getKeys(true).contains(itemName + itemStack.getAmount())) {
                    // Setting the key to null removes the whole reward section.
                    yamlConfiguration.set("rewards." + itemName + itemStack.getAmount(), null);
                    yamlConfiguration.save(file);
                    player.sendMessage(Language.PREFIX.getMessage() + Language.LOOTBOX_REMOVE_ITEM.getMessage().replace("%lootbox%", lootbox).replace("%item%", displayName));
                    player.playSound(player.getLocation(), Sound.CHICKEN_EGG_POP, 2.0f, 2.0f);
                    this.reloadLootbox(lootbox);
                }
                else {
                    player.sendMessage(Language.PREFIX.getMessage() + Language.LOOTBOX_ITEM_NOT_FOUND.getMessage().replace("%lootbox%", lootbox));
                    player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
                }
            }
            else {
                player.sendMessage(Language.PREFIX.getMessage() + Language.LOOTBOX_ITEM_NOT_FOUND.getMessage().replace("%lootbox%", lootbox));
                player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
            }
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the stack to InventoryUtils.giveItemToPlayer. The amount becomes the stack size set in
     * createLootbox.
     */
    public void giveLootbox(final Player player, final Lootbox lootbox, final int amount) {
        InventoryUtils.giveItemToPlayer(player, lootbox.createLootbox(amount));
    }

    public void giveLootbox(final Player player, final Lootbox lootbox) {
        this.giveLootbox(player, lootbox, 1);
    }

    /**
     * Returns the same item giveLootbox would hand out, with an amount of 1, instead of giving it.
     */
    public ItemStack getLootbox(final Lootbox lootbox) {
        return getLootbox(lootbox, 1);
    }

    public ItemStack getLootbox(final Lootbox lootbox, final int amount) {
        return lootbox.createLootbox(amount);
    }

}
