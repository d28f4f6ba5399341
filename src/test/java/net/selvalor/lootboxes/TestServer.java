/*
 * Static helpers that every plugin test shares. start builds the server over a test folder and
 * takes the plugin instance; run and shown capture what was printed. lootbox, edit and the item
 * helpers drive admin commands and lootbox files, then read back inventories and item tags. All
 * state is static, so start must run before any other helper, and every sender writes to the one
 * output buffer.
 */
package net.selvalor.lootboxes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.lootboxes.struct.Lootbox;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The stand-in server with the plugin enabled in a test's folder, once per test class (each runs in its own JVM, as a
 * server does), and what it showed players and the console.
 */
public final class TestServer {

    /**
     * Every console and player message lands here as bytes, and shown() drains it.
     */
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    public static CraftServer server;
    public static CrankedLootboxes plugin;

    private TestServer() {
    }

    public static void start(Path folder) throws Exception {
        // Prints in UTF-8, the charset that shown() decodes with.
        server = new CraftServer(folder.toFile(), new PrintStream(OUTPUT, true, "UTF-8"));
        plugin = CrankedLootboxes.getInstance();
    }

    /**
     * What was shown since the last call.
     */
    public static String shown() {
        final String text = new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
        // Resetting makes each call return only the text printed since the previous call.
        OUTPUT.reset();
        return text;
    }

    /**
     * Runs a command line and returns what it showed.
     */
    public static String run(CommandSender sender, String commandLine) {
        // Discards earlier output, so the result holds only this command's text.
        shown();
        server.dispatch(sender, commandLine);
        return shown();
    }

    public static File dataFile(String path) {
        return new File(plugin.getDataFolder(), path);
    }

    public static ItemStack item(Material material, int amount, String name) {
        final ItemStack item = new ItemStack(material, amount);
        final ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Creates a lootbox with the admin's commands, each reward added at chance 10, then types it in its file as an
     * admin does and reloads it.
     */
    public static Lootbox lootbox(CraftPlayer admin, String id, String type, int amount, ItemStack... rewards) throws IOException {
        // With an empty hand, create takes its defaults from the config rather than from a held
        // item.
        admin.setItemInHand(null);
        run(admin, "lootbox create " + id + " " + amount);
        for (ItemStack reward : rewards) {
            admin.setItemInHand(reward);
            run(admin, "lootbox addreward " + id + " 10");
        }
        // Empties the hand again so the last reward does not stay with the admin into later steps.
        admin.setItemInHand(null);
        // edit also reloads the lootbox, so the register entry returned below already carries the
        // new type.
        edit(id, "Misc.Reward.Type", type);
        return plugin.getLootboxRegister().getLootbox(id);
    }

    /**
     * Sets a value in a lootbox's file and reloads the lootbox.
     */
    public static void edit(String id, String path, Object value) throws IOException {
        final File file = dataFile("Lootboxes/" + id + ".yml");
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        // Makes the register read the file just saved.
        plugin.getLootboxManager().reloadLootbox(id);
    }

    /**
     * The amount of that material in the player's inventory.
     */
    public static int count(Player player, Material material) {
        // Skips null slots and sums the stacks of the material, so stacks of 64 and 2 give 66.
        return Arrays.stream(player.getInventory().getContents()).filter(item -> item != null && item.getType() == material)
                .mapToInt(ItemStack::getAmount).sum();
    }

    /**
     * The lootbox id that an item's tags name, or "".
     */
    public static String lootboxId(ItemStack item) {
        // A null item or an untagged one gives "", so callers can compare the result without a
        // null check.
        if (item == null)
            return "";
        final NBTItem nbtItem = new NBTItem(item);
        return nbtItem.hasKey("cosmicData") ? nbtItem.getCompound("cosmicData").getString("lootboxID") : "";
    }
}
