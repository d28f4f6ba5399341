// Stand-in for CraftBukkit's Main: the console server. It starts a CraftServer in the folder given as the first
// argument (run/ by default) and reads one line at a time from standard input, as ../shared/STANDIN.md describes.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class Main {

    private final CraftServer server;
    private CraftPlayer actor;

    private Main(CraftServer server) {
        this.server = server;
    }

    /**
     * CraftBukkit's Main parses server options and starts a Minecraft server. This one only reads
     * script lines from standard input until end of input or "quit", and turns them into player
     * actions.
     */
    public static void main(String[] args) throws Exception {
        final Main console = new Main(new CraftServer(new File(args.length > 0 ? args[0] : "run"), System.out));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Piped input is echoed, so that each answer follows the line it answers.
        final boolean echo = System.console() == null;
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (echo)
                System.out.println("> " + line);
            try {
                console.handle(line.replaceFirst("^\\s+", ""));
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
        }
        console.server.stop();
    }

    /**
     * Join, console, wait, as, tab, item, hold, sneak, right/left, click, close, inv and menu are
     * this console's own lines and have no counterpart in CraftBukkit.
     */
    private void handle(String line) {
        final String[] words = line.split(" +");
        // A trailing space stays, so that tab completes the next word.
        final String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).replaceFirst("^ +", "") : "";
        if (line.trim().isEmpty() || line.startsWith("#"))
            return;
        if (words[0].equals("join")) {
            final boolean op = words[words.length - 1].equals("op");
            actor = server.join(words[1], words.length > 2 && !words[2].equals("op") ? words[2] : "127.0.0.1", op);
            return;
        }
        if (words[0].equals("console")) {
            server.dispatch(server.getConsoleSender(), rest);
            return;
        }
        if (words[0].equals("wait")) {
            server.tick(Integer.parseInt(words[1]));
            return;
        }
        if (words[0].equals("as")) {
            final CraftPlayer player = server.getPlayer(words[1]);
            if (player == null || !player.getName().equalsIgnoreCase(words[1]))
                throw new IllegalArgumentException(words[1] + " is not online");
            actor = player;
            return;
        }
        if (actor == null)
            throw new IllegalStateException("no player acts yet: join one first");
        if (line.startsWith("/")) {
            server.dispatch(actor, line.substring(1));
        } else if (words[0].equals("tab")) {
            System.out.println("[tab] " + String.join(", ", server.tabComplete(actor, rest.startsWith("/") ? rest.substring(1) : rest)));
        } else if (words[0].equals("item")) {
            final ItemStack item = new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT)), words.length > 2 ? Integer.parseInt(words[2]) : 1);
            if (words.length > 3) {
                final ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', rest.split(" +", 3)[2]));
                item.setItemMeta(meta);
            }
            actor.setItemInHand(item);
        } else if (words[0].equals("hold")) {
            actor.getInventory().setHeldItemSlot(Integer.parseInt(words[1]));
        } else if (words[0].equals("sneak")) {
            actor.setSneaking(words[1].equals("on"));
        } else if (words[0].equals("right") || words[0].equals("left")) {
            actor.interact(words[0].equals("right") ? Action.RIGHT_CLICK_AIR : Action.LEFT_CLICK_AIR);
        } else if (words[0].equals("click")) {
            final boolean own = words[1].equals("inv");
            final int slot = Integer.parseInt(words[own ? 2 : 1]);
            final String type = words.length > (own ? 3 : 2) ? words[own ? 3 : 2] : "left";
            actor.click(own, slot, ClickType.valueOf(type.toUpperCase(Locale.ROOT).replace('-', '_')));
        } else if (words[0].equals("close")) {
            actor.closeInventory();
        } else if (words[0].equals("inv")) {
            System.out.println("[" + actor.getName() + "] inventory, held slot " + actor.getInventory().getHeldItemSlot() + ":");
            printSlots(actor.getInventory());
            if (actor.getCursor() != null)
                System.out.println("  cursor: " + actor.getCursor());
        } else if (words[0].equals("menu")) {
            if (actor.getOpenView() == null) {
                System.out.println("[" + actor.getName() + "] no menu open");
                return;
            }
            final Inventory menu = actor.getOpenView().getTopInventory();
            System.out.println("[" + actor.getName() + "] menu \"" + menu.getTitle() + "\":");
            printSlots(menu);
        } else {
            throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private static void printSlots(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null)
                System.out.println("  " + slot + ": " + inventory.getItem(slot));
        }
    }
}
