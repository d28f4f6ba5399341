/*
 * Drives the lootbox command through one server that every test in the class shares. startServer
 * seeds the data folder with a ready lootbox, a dash-prefixed one, one with an unknown material
 * and a partial language file, then joins an admin. Each test runs command lines as a player or
 * the console and checks the printed text, the files and the register. Ids are distinct because
 * lootboxes, files and the admin's inventory carry over between tests, which is also why tests
 * empty the hand or inventory afterwards.
 */
package net.selvalor.lootboxes.commands;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.lootboxes.CrankedLootboxes;
import net.selvalor.lootboxes.language.Config;
import net.selvalor.lootboxes.struct.Lootbox;
import net.selvalor.lootboxes.struct.LootboxRegister;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.selvalor.lootboxes.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class LootboxCommandTest {

    /**
     * A complete lootbox of type BUNDLE that gives one reward per opening and has rewards on view.
     * The other seeds differ only in file name or material.
     */
    private static final String READY = "Item:\n  Display:\n    Name: '&aReady'\n  Reward:\n    Title: 'Win %rewards%'\n"
            + "    Line: '%amount%x %name%'\n  Jackpot:\n    Title: Jackpot\n    Line: '%amount%x %name%'\n  Material: CHEST\n"
            + "Misc:\n  Reward:\n    Amount: 1\n    Type: BUNDLE\n  View:\n    Rewards: true\n";

    @TempDir
    static Path folder;
    static CraftPlayer admin;
    static LootboxRegister register;

    @BeforeAll
    static void startServer() throws Exception {
        // The parent of the Lootboxes directory is the plugin's data folder, so the lootbox seeds
        // and language.yml land where the plugin reads them.
        final Path data = Files.createDirectories(folder.resolve("plugins/CrankedLootboxes/Lootboxes")).getParent();
        Files.write(data.resolve("Lootboxes/ready.yml"), READY.getBytes(StandardCharsets.UTF_8));
        // The leading dash marks a file that enabling must not load.
        Files.write(data.resolve("Lootboxes/-off.yml"), READY.getBytes(StandardCharsets.UTF_8));
        Files.write(data.resolve("Lootboxes/broken.yml"), READY.replace("CHEST", "NO_SUCH_MATERIAL").getBytes(StandardCharsets.UTF_8));
        // Only the prefix is given; enabling must add the other messages and keep this edit, as
        // the first test checks.
        Files.write(data.resolve("language.yml"), "prefix: '[Edited] '\n".getBytes(StandardCharsets.UTF_8));
        // The files are written before start so the plugin finds them while it enables.
        start(folder);
        register = plugin.getLootboxRegister();
        // The true flag gives this player the rights that the help test relies on; the other
        // players pass false.
        admin = server.join("Admin", "10.0.0.1", true);
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(dataFile(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    void enableWritesTheFilesLoadsTheEnabledLootboxesAndRegistersTheCommand() throws IOException {
        assertTrue(dataFile("config.yml").isFile());
        // The example file is written with a dash, so it stays unloaded.
        assertTrue(dataFile("Lootboxes/-example.yml").isFile());
        final String language = read("language.yml");
        assertTrue(language.contains("prefix: '[Edited] '"), language);
        assertTrue(language.contains("created-lootbox: '&aCreated the lootbox %lootbox%.'"), language);
        assertTrue(register.isLootbox("ready"));
        // broken names an unknown material, so it is left out of the register while ready still
        // loads.
        assertFalse(register.isLootbox("broken"));
        assertFalse(register.isLootbox("-off"));
        assertFalse(register.isLootbox("-example"));
        // Each alias must be registered as a label of its own.
        for (String label : Arrays.asList("lootbox", "lootboxes", "lb", "crankedlootbox", "mc"))
            assertNotNull(server.getCommandMap().getCommand(label), label);
    }

    @Test
    void lootboxShowsAdminsTheHelpAndOthersTheWeeklyMenu() {
        // With no argument, an admin gets the help text while a plain player gets the weekly menu.
        assertTrue(run(admin, "lootbox").contains("/lootbox create <name> [amount of rewards]"));
        final CraftPlayer player = server.join("Visitor", "10.0.0.2", false);
        run(player, "lootbox");
        assertEquals("Cranked Weekly Lootbox", player.getOpenView().getTopInventory().getTitle());
    }

    @Test
    void helpIsForAdminsOnly() {
        // support works as another name for help.
        assertTrue(run(admin, "lootbox support").contains("/lootbox giveall <lootbox> [amount]"));
        final String refused = run(server.join("Nosy", "10.0.0.3", false), "lootbox help");
        assertTrue(refused.contains("You don't have permission"), refused);
        assertFalse(refused.contains("/lootbox create"));
    }

    @Test
    void createWritesAndLoadsALootboxFromTheHeldItemOrTheConfigAndRefusesATakenId() throws IOException {
        admin.setItemInHand(item(Material.EMERALD, 1, "&aGem Box"));
        // The edited prefix appears ahead of the message.
        assertTrue(run(admin, "lootbox create gem 4").contains("[Edited] Created the lootbox gem."));
        assertEquals(Material.EMERALD, register.getLootbox("gem").getMaterial());
        // The display name keeps the section-sign colour code from the held item.
        assertEquals("§aGem Box", register.getLootbox("gem").getDisplayName());
        assertEquals(4, register.getLootbox("gem").getAmountOfRewards());
        // make is an alias of create, and an id that is already taken is refused.
        assertTrue(run(admin, "lootbox make gem").contains("The lootbox gem already exists."));

        admin.setItemInHand(null);
        // new is another alias. With an empty hand, the header and material come from the config,
        // and the name is built from the id, so plain_box gives Plain Box.
        run(admin, "lootbox new plain_box");
        final YamlConfiguration file = YamlConfiguration.loadConfiguration(dataFile("Lootboxes/plain_box.yml"));
        assertEquals(Config.LOOTBOX_HEADER.getValuesAsList(), file.getStringList("Item.Display.Header"));
        assertEquals("CHEST", file.getString("Item.Material"));
        assertTrue(file.getString("Item.Display.Name").contains("Plain Box"));
        // With no amount argument, the lootbox gives one reward.
        assertEquals(1, register.getLootbox("plain_box").getAmountOfRewards());

        admin.setItemInHand(new ItemStack(Material.DIAMOND));
        run(admin, "lootbox create unnamed_gem");
        admin.setItemInHand(null);
        // A held item without a name falls back to its material name in the received message.
        assertTrue(run(admin, "lootbox give Admin unnamed_gem").contains("You received a DIAMOND."));
        admin.getInventory().clear();
    }

    @Test
    void deleteRemovesTheFileAndTheLootboxAndRefusesAnUnknownId() {
        run(admin, "lootbox create doomed");
        // del and delete both remove; a second delete of the same id reports it unknown.
        assertTrue(run(admin, "lootbox del doomed").contains("Deleted the lootbox doomed."));
        assertFalse(dataFile("Lootboxes/doomed.yml").exists());
        assertFalse(register.isLootbox("doomed"));
        assertTrue(run(admin, "lootbox delete doomed").contains("There is no lootbox called doomed."));
    }

    @Test
    void disableAndEnableRenameTheFileAndUnloadAndLoadIt() {
        run(admin, "lootbox create sleepy");
        // unload disables the lootbox: the file gains a dash and the lootbox leaves the register,
        // so a second disable reports it unknown.
        assertTrue(run(admin, "lootbox unload sleepy").contains("Disabled the lootbox sleepy."));
        assertTrue(dataFile("Lootboxes/-sleepy.yml").exists());
        assertFalse(register.isLootbox("sleepy"));
        assertTrue(run(admin, "lootbox disable sleepy").contains("There is no lootbox called sleepy."));

        // load enables it and strips the dash. Enabling a lootbox that is already loaded reports
        // that it exists.
        assertTrue(run(admin, "lootbox load sleepy").contains("Enabled the lootbox sleepy."));
        assertTrue(dataFile("Lootboxes/sleepy.yml").exists());
        assertTrue(register.isLootbox("sleepy"));
        assertTrue(run(admin, "lootbox enable sleepy").contains("The lootbox sleepy already exists."));
    }

    @Test
    void reloadReadsTheFilesAgainAllOrOne() throws IOException {
        run(admin, "lootbox create kept");
        run(admin, "lootbox create gone");
        // The file goes while the lootbox stays loaded. Reloading only kept leaves gone in memory
        // until the full reload below.
        Files.delete(dataFile("Lootboxes/gone.yml").toPath());
        final YamlConfiguration kept = YamlConfiguration.loadConfiguration(dataFile("Lootboxes/kept.yml"));
        kept.set("Misc.Reward.Amount", 7);
        kept.save(dataFile("Lootboxes/kept.yml"));
        assertTrue(run(admin, "lootbox reload kept").contains("Reloaded the lootbox kept."));
        assertEquals(7, register.getLootbox("kept").getAmountOfRewards());
        assertTrue(register.isLootbox("gone"));

        // Changing the single-reload message shows that a full reload also reads language.yml
        // again.
        final String language = read("language.yml").replace("&aReloaded the lootbox %lootbox%.", "Fresh %lootbox%");
        Files.write(dataFile("language.yml").toPath(), language.getBytes(StandardCharsets.UTF_8));
        // restart acts as a full reload.
        assertTrue(run(admin, "lootbox restart").contains("Reloaded every lootbox"));
        assertFalse(register.isLootbox("gone"));
        assertTrue(register.isLootbox("kept"));
        assertTrue(run(admin, "lootbox reload kept").contains("[Edited] Fresh kept"));
        // The full reload dropped gone, so reloading it by id fails.
        assertTrue(run(admin, "lootbox reload gone").contains("There is no lootbox called gone."));

        // Unparsable YAML: the reload must leave the file exactly as written rather than rewriting
        // it.
        Files.write(dataFile("config.yml").toPath(), "lootbox: [".getBytes(StandardCharsets.UTF_8));
        run(admin, "lootbox reload");
        assertEquals("lootbox: [", read("config.yml"));
    }

    @Test
    void listShowsTheLootboxesAndSwitchesToBundlesAndBackAndAClickGivesOne() {
        run(admin, "lootbox create listed");
        // all opens the list, which leaves out ready because it is a BUNDLE and bundles have their
        // own view.
        run(admin, "lootbox all");
        Inventory menu = admin.getOpenView().getTopInventory();
        assertEquals("Cranked Lootboxes", menu.getTitle());
        assertFalse(Arrays.stream(menu.getContents()).anyMatch(item -> lootboxId(item).equals("ready")));
        // Which lootbox sits in slot 10 depends on load order, so the test reads it rather than
        // naming it.
        final String first = lootboxId(menu.getItem(10));
        assertFalse(first.isEmpty());
        // With the inventory empty, the lootbox given by the click lands in slot 0.
        admin.getInventory().clear();
        assertTrue(shownAfter(() -> admin.click(false, 10, ClickType.LEFT)).contains("You have been given a " + first + " lootbox"));
        assertEquals(first, lootboxId(admin.getInventory().getItem(0)));

        // Slot 8 switches to the bundle view, and clicking it again goes back to the lootbox view.
        admin.click(false, 8, ClickType.LEFT);
        menu = admin.getOpenView().getTopInventory();
        assertEquals("ready", lootboxId(menu.getItem(10)));
        admin.click(false, 8, ClickType.LEFT);
        assertEquals(first, lootboxId(admin.getOpenView().getTopInventory().getItem(10)));
        admin.closeInventory();
    }

    /**
     * Works like run, but for actions such as clicks instead of command lines.
     */
    private static String shownAfter(Runnable action) {
        shown();
        action.run();
        return shown();
    }

    @Test
    void setWeeklyChoosesTheLootboxThatViewWeeklyShows() {
        assertTrue(run(admin, "lootbox setweekly nope").contains("There is no lootbox called nope."));
        assertTrue(run(admin, "lootbox setweekly ready").contains("Successfully set weekly lootbox to ready"));
        final CraftPlayer player = server.join("Weekly", "10.0.0.4", false);
        run(player, "lootbox weekly");
        // Slot 22 of the weekly menu holds the lootbox chosen by setweekly.
        assertEquals("ready", lootboxId(player.getOpenView().getTopInventory().getItem(22)));
    }

    @Test
    void giveHandsThePlayerTheLootboxItem() throws IOException {
        // A LOOTBOX that draws 2 items, with a reward of 3 diamonds.
        lootbox(admin, "prize", "LOOTBOX", 2, item(Material.DIAMOND, 3, "&bGem"));
        admin.setItemInHand(item(Material.GOLD_INGOT, 1, "&6Bar"));
        // The trailing true makes the gold bar jackpot loot, as the lore checked below shows.
        run(admin, "lootbox addreward prize 1 true");
        admin.setItemInHand(null);
        final CraftPlayer taker = server.join("Taker", "10.0.0.5", false);
        // send is a give alias, and the final 2 is the stack size.
        final String said = run(admin, "lootbox send Taker prize 2");
        // Both the sender and the receiver get a message, each marked with their own name in the
        // output.
        assertTrue(said.contains("[Admin] [Edited] Gave the lootbox prize."), said);
        assertTrue(said.contains("[Taker] [Edited] You received a "), said);
        final ItemStack box = taker.getInventory().getItem(0);
        assertEquals(2, box.getAmount());
        assertEquals(register.getLootbox("prize").getLore().size(), box.getItemMeta().getLore().size());
        // The title line carries the draw amount of 2, each reward line gives its stack size and
        // name, and a blank line comes before the jackpot section.
        assertTrue(box.getItemMeta().getLore().containsAll(Arrays.asList("§f§lRandom Loot §7(2 Items)", "§f§l* 3x §bGem",
                "", "§6§lJackpot Loot", "§f§l* 1x §6Bar")), box.getItemMeta().getLore().toString());
        assertTrue(box.getItemMeta().getDisplayName().contains("§lPrize"));
        assertEquals("prize", lootboxId(box));
        // The customItem tag marks the item as a lootbox.
        assertEquals("lootbox", new NBTItem(box).getCompound("cosmicData").getString("customItem"));
        assertTrue(run(admin, "lootbox give Taker nothing").contains("There is no lootbox called nothing."));
    }

    @Test
    void giveAllGivesOneLootboxPerAddressAndSkipsTheSender() {
        // Twin and Twin2 share an address, and Alt shares the admin's address.
        final CraftPlayer first = server.join("Twin", "10.0.0.9", false);
        final CraftPlayer second = server.join("Twin2", "10.0.0.9", false);
        final CraftPlayer sameAsSender = server.join("Alt", "10.0.0.1", false);
        admin.getInventory().clear();
        // sendall is a giveall alias, and here it gives stacks of 2.
        assertTrue(run(admin, "lootbox sendall ready 2").contains("[Admin] [Edited] Gave the lootbox ready."));
        assertEquals(2, first.getInventory().getItem(0).getAmount());
        // Only one player per address gets a lootbox, so Twin2 gets none.
        assertNull(second.getInventory().getItem(0));
        // Sharing the sender's address does not exclude Alt; only the sender itself is skipped.
        assertEquals("ready", lootboxId(sameAsSender.getInventory().getItem(0)));
        assertNull(admin.getInventory().getItem(0));
    }

    @Test
    void addRewardMakesTheHeldItemARewardOnce() {
        run(admin, "lootbox create loot");
        admin.setItemInHand(item(Material.DIAMOND, 3, "&bShiny"));
        // The reward is named after the item's display name without its colour code.
        assertTrue(run(admin, "lootbox additem loot 25").contains("Added Shiny to the rewards of loot."));
        final YamlConfiguration file = YamlConfiguration.loadConfiguration(dataFile("Lootboxes/loot.yml"));
        // The reward key joins the name and the amount, so Shiny and 3 give Shiny3. The chance is
        // stored as a double.
        assertEquals(25.0, file.getDouble("rewards.Shiny3.chance"));
        assertEquals(1, register.getLootbox("loot").getRewards().size());
        assertEquals(admin.getItemInHand(), register.getLootbox("loot").getRewards().get(0).getItemStack());
        // addloot is another alias. An equal item is refused, so the list keeps one entry.
        assertTrue(run(admin, "lootbox addloot loot 5").contains("That item is already a reward of loot."));
        assertEquals(1, register.getLootbox("loot").getRewards().size());

        admin.setItemInHand(new ItemStack(Material.DIAMOND));
        // A plain diamond and an emerald both differ from the named diamonds, so each becomes a
        // new reward, three in all.
        run(admin, "lootbox addreward loot 5");
        admin.setItemInHand(new ItemStack(Material.EMERALD));
        run(admin, "lootbox addreward loot 5");
        assertEquals(3, register.getLootbox("loot").getRewards().size());
        admin.setItemInHand(item(Material.GOLD_INGOT, 1, "&6Dr. Gold"));
        run(admin, "lootbox addreward loot 5");
        assertEquals(4, register.getLootbox("loot").getRewards().size());
        // A name containing a period is added and removed like any other.
        assertTrue(run(admin, "lootbox removereward loot").contains("Removed Dr. Gold from the rewards of loot."));
        assertEquals(3, register.getLootbox("loot").getRewards().size());
        admin.setItemInHand(null);
    }

    @Test
    void removeRewardRemovesTheHeldItemsRewardAndRefusesAnUnknownOne() throws IOException {
        final ItemStack reward = item(Material.APPLE, 2, "&cApple");
        lootbox(admin, "fruit", "LOOTBOX", 1, reward);
        admin.setItemInHand(item(Material.APPLE, 1, "&cApple"));
        // Same material and name, but an amount of 1 does not match the reward of amount 2, so the
        // removal is refused.
        assertTrue(run(admin, "lootbox removeitem fruit").contains("That item is not a reward of fruit."));
        admin.setItemInHand(reward);
        assertTrue(run(admin, "lootbox removeloot fruit").contains("Removed Apple from the rewards of fruit."));
        assertTrue(register.getLootbox("fruit").getRewards().isEmpty());
        // The Apple2 key also leaves the file.
        assertFalse(YamlConfiguration.loadConfiguration(dataFile("Lootboxes/fruit.yml")).contains("rewards.Apple2"));
        admin.setItemInHand(null);
    }

    @Test
    void clearRewardsEmptiesEveryLootboxInMemoryAndInItsFile() throws IOException {
        lootbox(admin, "full", "LOOTBOX", 1, item(Material.EMERALD, 1, "&aGreen"));
        // Run by a player, the command prints nothing and changes nothing; only the console's run
        // clears the rewards.
        assertTrue(run(admin, "lootbox clearrewardsinalllootboxes").isEmpty());
        assertFalse(register.getLootbox("full").getRewards().isEmpty());
        assertTrue(run(server.getConsoleSender(), "lootbox clearrewardsinalllootboxes").contains("[console] Successfully cleared all lootbox rewards"));
        assertTrue(register.getLootbox("full").getRewards().isEmpty());
        // The whole rewards section leaves each file.
        assertFalse(YamlConfiguration.loadConfiguration(dataFile("Lootboxes/full.yml")).contains("rewards"));
    }

    @Test
    void halfGivesAGeneratorOrTheNamedHalf() {
        admin.getInventory().clear();
        // halfgen gives a generator whose leftOrRightHalf tag holds the lootbox id.
        run(admin, "lootbox halfgen ready");
        assertEquals("ready", new NBTItem(admin.getInventory().getItem(0)).getString("leftOrRightHalf"));
        // The side argument is given in upper case, and the tag and message use lower case.
        assertTrue(run(admin, "lootbox half ready LEFT").contains("Given left half for ready"));
        assertEquals("left", new NBTItem(admin.getInventory().getItem(1)).getString("side"));
        // With up as the side, the test expects a right half.
        run(admin, "lootbox leftorright ready up");
        assertEquals("right", new NBTItem(admin.getInventory().getItem(2)).getString("side"));
        assertEquals("ready", new NBTItem(admin.getInventory().getItem(2)).getString("halfLootbox"));
        assertTrue(run(admin, "lootbox randomhalf nope").contains("There is no lootbox called nope."));
    }

    @Test
    void tabCompletionOffersTheLoadedLootboxesNewOnesIncluded() {
        // Completion offers the loaded ids after a subcommand.
        assertTrue(server.tabComplete(admin, "lootbox delete ").contains("ready"));
        assertFalse(server.tabComplete(admin, "lootbox delete ").contains("tabbed"));
        run(admin, "lootbox create tabbed");
        // A lootbox created after startup is offered at once, also under the lb alias.
        assertTrue(server.tabComplete(admin, "lb delete ").contains("tabbed"));
    }

    @Test
    void otherPluginsReachTheRegisterAndTheManager() {
        final CrankedLootboxes api = CrankedLootboxes.getInstance();
        final Lootbox ready = api.getLootboxRegister().getLootbox("ready");
        assertTrue(api.getLootboxRegister().getLootboxesAsIDs().contains("ready"));
        // select returns the only lootbox of a one-element list and null for an empty list.
        assertSame(ready, api.getLootboxRegister().select(Collections.singletonList(ready)));
        assertNull(api.getLootboxRegister().select(Collections.emptyList()));
        api.getLootboxRegister().setWeeklyLootbox(ready);
        assertSame(ready, api.getLootboxRegister().getWeeklyLootbox());
        // getLootbox builds a stack of the given size, here 3.
        assertEquals(3, api.getLootboxManager().getLootbox(ready, 3).getAmount());
        final CraftPlayer player = server.join("Api", "10.0.0.6", false);
        api.getLootboxManager().giveLootbox(player, ready);
        assertEquals("ready", lootboxId(player.getInventory().getItem(0)));
    }
}
