// Stand-in for CraftBukkit 1.8.8's server (a Minecraft 1.8 server is not rebuilt here): it loads the plugin from
// plugin.yml, keeps the players, the world, the command map, the listeners and the scheduler, and prints what players
// and the console see. The console in org.bukkit.craftbukkit.Main and the tests drive it through its public methods.
package org.bukkit.craftbukkit.v1_8_R3;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public final class CraftServer implements Server {

    private final PrintStream out;
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final SimplePluginManager pluginManager = new SimplePluginManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftWorld world = new CraftWorld(this, "world");
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private final JavaPlugin plugin;

    /**
     * Starts a server in the folder: the plugin gets plugins/&lt;name&gt;/ there and is enabled.
     */
    public CraftServer(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        this.plugin = new JavaPluginLoader().loadPlugin(this, new File(folder, "plugins"));
        plugin.getLogger().info("Enabling " + plugin.getName());
        plugin.onEnable();
    }

    /**
     * Found by matt-framework through reflection on this class.
     */
    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    public void print(String line) {
        out.println(line);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * A player joins; op gives every permission.
     */
    public CraftPlayer join(String name, String ip, boolean op) {
        if (players.containsKey(name.toLowerCase()))
            throw new IllegalArgumentException(name + " is already online");
        final CraftPlayer player = new CraftPlayer(this, name, ip, op);
        players.put(name.toLowerCase(), player);
        return player;
    }

    /**
     * Runs a command line without its slash; an exception is printed and the server goes on.
     */
    public void dispatch(CommandSender sender, String commandLine) {
        try {
            if (!commandMap.dispatch(sender, commandLine))
                sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
        }
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        try {
            return commandMap.tabComplete(sender, commandLine);
        } catch (RuntimeException e) {
            e.printStackTrace(out);
            return new ArrayList<>();
        }
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++)
            scheduler.tick(out);
    }

    /**
     * Closes the players' menus, then disables the plugin.
     */
    public void stop() {
        players.values().forEach(CraftPlayer::closeInventory);
        pluginManager.callEvent(new PluginDisableEvent(plugin));
        plugin.onDisable();
    }

    @Override
    public String getBukkitVersion() {
        return "1.8.8-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A fresh copy is returned that may be changed and does not show later joins, while Bukkit
        // gives an unmodifiable live view.
        return new ArrayList<>(players.values());
    }

    /**
     * The player of that name in any case, else the first whose name starts with it.
     */
    @Override
    public CraftPlayer getPlayer(String name) {
        final String lower = name.toLowerCase();
        // Of several prefix matches the first to join is returned, while Bukkit picks the one
        // whose name is closest in length.
        return players.containsKey(lower) ? players.get(lower)
                : players.values().stream().filter(player -> player.getName().toLowerCase().startsWith(lower)).findFirst().orElse(null);
    }

    @Override
    public World getWorld(String name) {
        // The name must match exactly in case here, while Bukkit looks worlds up without regard to
        // case.
        return world.getName().equals(name) ? world : null;
    }

    CraftWorld getWorld() {
        return world;
    }

    @Override
    public int broadcastMessage(String message) {
        // One line is printed and every player is counted, while Bukkit sends the message to those
        // allowed to receive broadcasts and returns how many got it.
        print("[broadcast] " + ChatColor.stripColor(message));
        return players.size();
    }

    @Override
    public SimplePluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public CraftScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventory(owner, InventoryType.CHEST, size, title);
    }
}
