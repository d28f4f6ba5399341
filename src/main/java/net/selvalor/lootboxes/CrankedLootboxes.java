/*
 * Plugin entry point that builds the lootbox system when the server enables it. It loads the
 * language and config files first. It then creates the register, which holds the loaded lootboxes
 * in a map, and the manager, which works on their configs. It empties the map, writes a default
 * config and loads every lootbox. Last, it registers four event listeners and the command
 * framework, including the "#lootboxes" tab completion. The static instance and getters let other
 * classes reach these shared objects.
 */
package net.selvalor.lootboxes;

import me.mattstudios.mf.base.CommandManager;

import net.selvalor.lootboxes.commands.LootboxCommand;
import net.selvalor.lootboxes.language.FileHandler;
import net.selvalor.lootboxes.listeners.CombineListener;
import net.selvalor.lootboxes.listeners.OpenLootboxListener;
import net.selvalor.lootboxes.listeners.OpenSidePickerListener;
import net.selvalor.lootboxes.listeners.PreviewLootboxListener;
import net.selvalor.lootboxes.struct.LootboxManager;
import net.selvalor.lootboxes.struct.LootboxRegister;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class CrankedLootboxes extends JavaPlugin {

    private static CrankedLootboxes instance;

    private LootboxRegister lootboxRegister;
    private LootboxManager lootboxManager;

    private CommandManager commandManager;

    private FileHandler fileHandler;

    public void onEnable() {
        // getInstance returns null until this assignment runs, so it is done before any other
        // setup step.
        instance = this;

        //Setup up config
        this.fileHandler = new FileHandler(this);
        this.fileHandler.load();

        //Setup manager/register
        this.lootboxRegister = new LootboxRegister(this);
        this.lootboxManager = new LootboxManager(this);

        //Clear/Initialize all lootboxes
        this.lootboxRegister.clearLootboxMap();
        // The leading '-' is the same prefix the disable command gives to disabled lootbox files.
        this.lootboxManager.createDefaultConfig("-example", 6);
        // The map was emptied just above, so this load starts from nothing.
        this.lootboxManager.initializeAll();

        //Register listeners
        this.registerListeners();

        //Setup commands and completions
        this.commandManager = new CommandManager(this);
        // This has to run after commandManager is assigned on the line above, or the completion
        // handler lookup would hit a null field.
        this.registerCommandCompletion();
        this.commandManager.register(new LootboxCommand(this));
    }

    /*
    Method to register all of the lootbox listeners
     */
    private void registerListeners() {
        final PluginManager pluginManager = this.getServer().getPluginManager();

        pluginManager.registerEvents(new OpenLootboxListener(this), this);
        pluginManager.registerEvents(new PreviewLootboxListener(this), this);
        pluginManager.registerEvents(new CombineListener(this), this);
        pluginManager.registerEvents(new OpenSidePickerListener(this), this);
    }

    /*
    Method to register all command completions
     */
    public void registerCommandCompletion() {
        // The lambda asks the register for IDs each time it is called, so the suggestions follow
        // lootboxes that are created or removed later.
        this.commandManager.getCompletionHandler().register("#lootboxes", input ->
                this.lootboxRegister.getLootboxesAsIDs());
    }

    public static CrankedLootboxes getInstance() {
        return instance;
    }

    public LootboxRegister getLootboxRegister() {
        return lootboxRegister;
    }

    public LootboxManager getLootboxManager() {
        return lootboxManager;
    }

    public CommandManager getCommandManager() {
        return this.commandManager;
    }

    public FileHandler getFileHandler() {
        return fileHandler;
    }
}
