/*
 * Handles the /lootbox command and its subcommands through the mattstudios command framework. Most
 * subcommands check the given name with the register, change the register's in-memory map, the
 * manager's configs or the files in the data folder's Lootboxes directory, then answer with a
 * language message after PREFIX and a sound. Disable and enable work by renaming a lootbox's yml
 * file to or from a name with a leading '-'. Each handler casts the sender to Player, except
 * giveAll, which works with any sender, and clear, which only acts for non-player senders.
 */
package net.selvalor.lootboxes.commands;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.mattstudios.mf.annotations.Alias;
import me.mattstudios.mf.annotations.Command;
import me.mattstudios.mf.annotations.Completion;
import me.mattstudios.mf.annotations.Default;
import me.mattstudios.mf.annotations.Optional;
import me.mattstudios.mf.annotations.Permission;
import me.mattstudios.mf.annotations.SubCommand;
import me.mattstudios.mf.annotations.WrongUsage;
import me.mattstudios.mf.base.CommandBase;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.crankedutils.utils.SoundUtils;
import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.inventory.AdminLootboxInventory;
import net.selvalor.lootboxes.inventory.CurrentLootboxInventory;
import net.selvalor.lootboxes.struct.Lootbox;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import static net.selvalor.lootboxes.language.Language.*;

/**
 * The aliases listed here reach the same subcommands as "lootbox".
 */
@Command("lootbox")
@Alias({"lootboxes", "lb", "crankedlootbox", "mc"})
public class LootboxCommand extends CommandBase {

    private final CrankedLootboxes plugin;

    public LootboxCommand(final CrankedLootboxes plugin) {
        this.plugin = plugin;
    }

    // Runs when no subcommand is given. Holders of cranked.admin get the help text, and everyone
    // else gets the weekly lootbox view that viewweekly also opens.
    @Default
    public void defaultCommand(final CommandSender commandSender) {
        Player player = (Player) commandSender;

        if (player.hasPermission("cranked.admin")) {
            sendAdminHelpMessage(player);
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);
            return;
        }

        CurrentLootboxInventory currentLootboxInventory = new CurrentLootboxInventory(player, plugin);
        currentLootboxInventory.getUI().open(player);
        player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2.0f, 2.0f);

    }

    @SubCommand("help")
    @Alias("support")
    @WrongUsage("&eUsage: /lootbox help")
    @Permission("cranked.admin")
    public void helpCommand(final CommandSender commandSender) {
        Player player = (Player) commandSender;
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);
        sendAdminHelpMessage(player);
    }

    @SubCommand("create")
    @Alias({"make", "new"})
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox create <name> [amount of rewards]")
    public void createCommand(final CommandSender commandSender, final String lootbox,
                              @Optional final Integer amountOfRewards) {

        Player player = (Player) commandSender;

        Integer amount = amountOfRewards;

        // The framework passes null when the optional count is left out, so the count falls back
        // to 1.
        if (amountOfRewards == null) {
            amount = 1;
        }

        // An existing name is refused before anything is created, so an existing config is never
        // replaced here.
        if (this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            player.sendMessage(PREFIX.getMessage() +
                    ALREADY_LOOTBOX.getMessage().replace("%lootbox%", lootbox));

            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
            return;
        }

        // With an item in hand, that item is passed to the manager along with the name; otherwise
        // (no item, or air) only the name and count are.
        if (player.getItemInHand() == null || player.getItemInHand().getType() == Material.AIR) {
            this.plugin.getLootboxManager().createLootbox(lootbox, amount);
        } else {
            this.plugin.getLootboxManager().createLootboxFromItemStack(player.getItemInHand(), lootbox, amount);
        }

        player.sendMessage(PREFIX.getMessage() +
                CREATED_LOOTBOX.getMessage().replace("%lootbox%", lootbox));

        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);

        // Registers the "#lootboxes" completion again under the same key.
        plugin.registerCommandCompletion();
    }

    @SubCommand("delete")
    @Alias("del")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox delete <lootbox>")
    public void deleteCommand(final CommandSender commandSender,
                              @Completion("#lootboxes") final String lootbox) {

        Player player = (Player) commandSender;

        if (!this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            player.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_INVALID.getMessage().replace("%lootbox%", lootbox));

            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
            return;
        }

        // The confirmation is sent before removal. The config is deleted through the manager
        // first, and then the entry is dropped from the register's map.
        player.sendMessage(PREFIX.getMessage() +
                DELETED_LOOTBOX.getMessage().replace("%lootbox%", lootbox));

        player.playSound(player.getLocation(), Sound.LAVA_POP, 2.0f, 2.0f);

        this.plugin.getLootboxManager().deleteConfig(lootbox);
        this.plugin.getLootboxRegister().removeLootbox(lootbox);
    }

    @SubCommand("disable")
    @Alias("unload")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox disable <lootbox>")
    public void disableCommand(final CommandSender commandSender,
                              @Completion("#lootboxes") final String lootbox) {

        Player player = (Player) commandSender;

        if (!this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            player.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_INVALID.getMessage().replace("%lootbox%", lootbox));

            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
            return;
        }

        // For example, a lootbox named crate moves from Lootboxes/crate.yml to
        // Lootboxes/-crate.yml. The map entry is removed only if the rename succeeds. If renameTo
        // returns false, the lootbox stays loaded and no message or sound is sent.
        File file = new File(plugin.getDataFolder() + "/Lootboxes/" + lootbox + ".yml");
        if (file.renameTo(new File(plugin.getDataFolder() + "/Lootboxes/-" + lootbox + ".yml"))) {
            plugin.getLootboxRegister().removeLootbox(lootbox); //Remove from memory

            player.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_DISABLED.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.BAT_TAKEOFF, 2.0f, 2.0f);
        }
    }

    @SubCommand("enable")
    @Alias("load")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox enable <lootbox>")
    public void enableCommand(final CommandSender commandSender, @Completion("#lootboxes") final String lootbox) {
        Player player = (Player) commandSender;

        // A lootbox that is already in the register cannot be enabled again.
        if (plugin.getLootboxRegister().isLootbox(lootbox)) {
            player.sendMessage(PREFIX.getMessage() +
                    ALREADY_LOOTBOX.getMessage().replace("%lootbox%", lootbox));

            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
            return;
        }

        // This is the reverse of disable: "-crate.yml" is renamed back to "crate.yml". initialize
        // is then called with the plain name only after the rename succeeds, and a failed rename
        // produces no reply.
        File file = new File(plugin.getDataFolder() + "/Lootboxes/-" + lootbox + ".yml");
        if (file.renameTo(new File(plugin.getDataFolder() + "/Lootboxes/" + lootbox + ".yml"))) {
            plugin.getLootboxManager().initialize(lootbox);
            player.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_ENABLED.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);
        }
    }

    @SubCommand("reload")
    @Alias("restart")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox reload [lootbox]")
    public void reloadCommand(final CommandSender commandSender, @Optional @Completion("#lootboxes") final String lootbox) {
        Player player = (Player) commandSender;

        // With no name given, the whole map is emptied and every lootbox is loaded again, and
        // after that the FileHandler reloads. The confirmation is sent before that reload, so it
        // uses the message text that was loaded before.
        if (lootbox == null) {
            player.sendMessage(PREFIX.getMessage() +
                    RELOADED_ALL.getMessage());
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);

            plugin.getLootboxRegister().clearLootboxMap();
            plugin.getLootboxManager().initializeAll();
            plugin.getFileHandler().load();
            return;
        }

        // A single reload checks the map directly and only works for a lootbox that is already
        // loaded. The old entry is removed before initialize runs for the same name.
        if (plugin.getLootboxRegister().getLootboxes().containsKey(lootbox)) {
            player.sendMessage(PREFIX.getMessage() +
                    RELOADED_SINGULAR.getMessage().replace("%lootbox%", lootbox));
            player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);

            plugin.getLootboxRegister().removeLootbox(lootbox);
            plugin.getLootboxManager().initialize(lootbox);
            return;
        }

        player.sendMessage(LOOTBOX_INVALID.getMessage().replace("%lootbox%", lootbox));
        player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
    }

    @SubCommand("list")
    @Alias({"all", "view"})
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox list")
    public void listCommand(final CommandSender commandSender) {
        final Player player = (Player) commandSender;

        final AdminLootboxInventory adminLootboxInventory = new AdminLootboxInventory(player, plugin, false);
        adminLootboxInventory.getUI().open(player);
        player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2.0f, 2.0f);
    }

    // This subcommand has no @Permission, so any player can open the weekly view.
    @SubCommand("viewweekly")
    @Alias({ "weekly", "weeklylootbox" })
    @WrongUsage("&eUsage: /lootbox weekly")
    public void viewWeeklyCommand(final CommandSender commandSender) {
        final Player player = (Player) commandSender;

        final CurrentLootboxInventory currentLootboxInventory = new CurrentLootboxInventory(player, plugin);
        currentLootboxInventory.getUI().open(player);
        player.playSound(player.getLocation(), Sound.CHEST_OPEN, 2.0f, 2.0f);
    }

    @SubCommand("setweekly")
    @Alias({ "setweekly", "setweeklylootbox" })
    @WrongUsage("&eUsage: /lootbox setweekly <lootbox>")
    @Permission("cranked.admin")
    public void setWeeklyCommand(final CommandSender commandSender, @Completion("#lootboxes") final String lootbox) {
        final Player player = (Player) commandSender;

        if (!this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            player.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_INVALID.getMessage().replace("%lootbox%", lootbox));

            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
            return;
        }

        // The Lootbox object found in the register is stored, not its name.
        this.plugin.getLootboxRegister().setWeeklyLootbox(this.plugin.getLootboxRegister().getLootbox(lootbox));

        player.sendMessage(PREFIX.getMessage() +
                CC.translate("&aSuccessfully set weekly lootbox to " + lootbox));
        player.playSound(player.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);
    }

    @SubCommand("give")
    @Alias("send")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox give <player> <lootbox> [amount]")
    public void giveCommand(final CommandSender commandSender, @Completion("#players") final Player player,
                            @Completion("#lootboxes") final String lootbox, @Optional final Integer amount) {
        Integer value = amount;
        // An amount left out defaults to 1.
        if (amount == null) {
            value = 1;
        }
        // The target's online state is checked before the lootbox name.
        if (!player.isOnline()) {
            player.sendMessage(PREFIX.getMessage() +
                    CC.translate("&cThat player is not online"));

            player.playSound(player.getLocation(), Sound.ANVIL_LAND, 2.0f, 2.0f);
            return;
        }

        // Messages about an invalid name go to the sender, not the target.
        if (!this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            commandSender.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_INVALID.getMessage().replace("%lootbox%", lootbox));
            return;
        }

        // After the lootbox is handed over, the sender is told the raw name, while the receiver
        // sees the lootbox's display name with its colour codes translated.
        this.plugin.getLootboxManager().giveLootbox(player,
                this.plugin.getLootboxRegister().getLootbox(lootbox), value);

        commandSender.sendMessage(PREFIX.getMessage() +
                LOOTBOX_GIVEN.getMessage().replace("%lootbox%", lootbox));

        player.sendMessage(PREFIX.getMessage() +
                LOOTBOX_RECEIVED.getMessage().replace("%lootbox%",
                        CC.translate(this.plugin.getLootboxRegister().getLootbox(lootbox).getDisplayName())));
    }

    @SubCommand("giveall")
    @Alias("sendall")
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox giveall <lootbox> [amount]")
    public void giveAllCommand(final CommandSender commandSender,
                               @Completion("#lootboxes") final String lootbox, @Optional final Integer amount) {
        Integer value = amount;
        // An amount left out defaults to 1, as in give.
        if (amount == null) {
            value = 1;
        }

        if (!this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            commandSender.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_INVALID.getMessage().replace("%lootbox%", lootbox));

            SoundUtils.tryPlayErrorSound(commandSender);
            return;
        }

        commandSender.sendMessage(PREFIX.getMessage() +
                LOOTBOX_GIVEN.getMessage().replace("%lootbox%", lootbox));

        SoundUtils.tryPlaySuccessSound(commandSender);

        /*
        Only the first online player per IP address receives lootboxes,
        so alts on the same IP get nothing.
         */
        Map<String, Integer> ipMap = new HashMap<>();

        // A player sender is recognised by comparing UUID strings and is skipped before the
        // address map is touched. Because the sender is never added to the map, another account on
        // the sender's address can still receive a lootbox.
        for (Player p : Bukkit.getOnlinePlayers()) {

            if (commandSender instanceof Player
                    && p.getUniqueId().toString().equals(((Player) commandSender).getUniqueId().toString())) {
                //Skip the command sender if it's a player
                continue;
            }

            // The key is the InetAddress string of the player's connection, so accounts connecting
            // from the same address share one key.
            final String ip = p.getAddress().getAddress().toString();

            /*
            If the map already has this IP and the lootbox count is
            larger than 0, we don't want to give lootboxes
             */
            if (ipMap.containsKey(ip) && ipMap.get(ip) > 0) {
                continue;
            }

            this.plugin.getLootboxManager().giveLootbox(p, this.plugin.getLootboxRegister().getLootbox(lootbox), value);

            p.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_RECEIVED.getMessage()
                            .replace("%lootbox%",
                                    CC.translate(this.plugin.getLootboxRegister().getLootbox(lootbox).getDisplayName())));

            p.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 2.0f, 2.0f);

            // The first player seen with an address sets its count to 1, and later players with
            // that key hit the continue above. For example, if A and B share an address and C has
            // another, A and C receive lootboxes and B is skipped. The order depends on how
            // getOnlinePlayers iterates.
            ipMap.put(ip, ipMap.getOrDefault(ip, 0) + 1);
        }
    }

    @SubCommand("addreward")
    @Alias({"additem", "addloot"})
    @Permission("cranked.admin")
    @WrongUsage("&eUsage: /lootbox addreward <lootbox> <chance> [jackpot]")
    public void addItemCommand(final CommandSender commandSender,
                               @Completion("#lootboxes") final String lootbox, final Double chance,
                               @Optional final Boolean jackpot) {
        Boolean value = jackpot;
        // An omitted jackpot flag is treated as false.
        if (jackpot == null) {
            value = false;
        }

        // The name, chance and jackpot flag go to the manager without the name being checked here.
        this.plugin.getLootboxManager().addItem((Player) commandSender, lootbox, chance, value);
    }

    @SubCommand("removereward")
    @Alias({"removeitem", "removeloot"})
    @Permission("cranked.admin")
    public void removeItemCommand(final CommandSender commandSender, @Completion("#lootboxes") final String lootbox) {
        final Player player = (Player) commandSender;

        // The held item is passed to the manager exactly as it is. Unlike create, there is no
        // check here for an empty hand.
        this.plugin.getLootboxManager().removeItemFromLootbox(player, player.getItemInHand(), lootbox);
    }

    @SubCommand("clearrewardsinalllootboxes")
    @Permission("*")
    public void clear(final CommandSender commandSender) {
        if (!(commandSender instanceof Player)) {
            this.plugin.getLootboxRegister().getLootboxes().forEach((lootboxName, lootbox) -> {
                lootbox.getRewards().clear();

                File file = new File(plugin.getDataFolder() + "/Lootboxes/" + lootboxName + ".yml");

                if (file.exists()) {
                    YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(file);
                    yamlConfiguration.set("rewards", null);

                    try {
                        yamlConfiguration.save(file);
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                }
            });

            commandSender.sendMessage(CC.translate("&aSuccessfully cleared all lootbox rewards"));
        }
    }

    @SubCommand("half")
    @Alias({ "leftorright", "halfgen", "randomhalf" })
    @WrongUsage("/lb half <lootbox> [left/right]")
    @Permission("cranked.admin")
    public void giveHalf(final Player player, final String lootbox, @Optional String half) {
        if (!this.plugin.getLootboxRegister().isLootbox(lootbox)) {
            player.sendMessage(PREFIX.getMessage() +
                    LOOTBOX_INVALID.getMessage().replace("%lootbox%", lootbox));

            SoundUtils.tryPlayErrorSound(player);
            return;
        }

        final Lootbox lootboxObject = this.plugin.getLootboxRegister().getLootbox(lootbox);

        if (half == null) {
            player.getInventory().addItem(lootboxObject.buildLeftOrRightHalf());
            return;
        }

        // Only "left" in any letter case picks the left half. Every other word maps to right, so
        // "LEFT" gives left, while "top" gives right.
        half = half.toLowerCase(Locale.ROOT).equals("left" ) ? "left" : "right";
        player.getInventory().addItem(lootboxObject.buildHalf(half));
        player.sendMessage(CC.translate("&aGiven " + half + " half for " + lootbox));
    }

    // The help text is fixed and lists additem and removeitem, which are aliases of addreward and
    // removereward.
    private void sendAdminHelpMessage(final Player player) {
        player.sendMessage("");
        player.sendMessage(CC.translate("&cStone&fRealm &8| &cLootboxes"));
        player.sendMessage(CC.translate("&c[] &8- &fOptional Argument"));
        player.sendMessage(CC.translate("&4<> &8- &fRequired Argument"));
        player.sendMessage("");
        player.sendMessage(CC.translate(" &c* &f/lootbox create <name> [amount of rewards]"));
        player.sendMessage(CC.translate(" &c* &f/lootbox delete <name>"));
        player.sendMessage(CC.translate(" &c* &f/lootbox enable <name>"));
        player.sendMessage(CC.translate(" &c* &f/lootbox disable <name>"));
        player.sendMessage(CC.translate(" &c* &f/lootbox additem <name> <chance> [jackpot]"));
        player.sendMessage(CC.translate(" &c* &f/lootbox removeitem <name>"));
        player.sendMessage(CC.translate(" &c* &f/lootbox reload [lootbox]"));
        player.sendMessage(CC.translate(" &c* &f/lootbox list"));
        player.sendMessage(CC.translate(" &c* &f/lootbox viewweekly"));
        player.sendMessage(CC.translate(" &c* &f/lootbox setweekly <lootbox>"));
        player.sendMessage(CC.translate(" &c* &f/lootbox give <player> <lootbox> [amount]"));
        player.sendMessage(CC.translate(" &c* &f/lootbox giveall <lootbox> [amount]"));
        player.sendMessage("");
    }

}
