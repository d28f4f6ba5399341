package net.selvalor.lootboxes.language;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.selvalor.lootboxes.CrankedLootboxes;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Handles loading Config and Language files.
 */
public final class FileHandler {

    private final File languageFile;
    private final File configFile;
    private final FileConfiguration languageFileConfiguration;
    private final FileConfiguration configFileConfiguration;
    private final String languagePath;
    private final String configPath;
    private final CrankedLootboxes plugin;

    public FileHandler( CrankedLootboxes plugin ) {
        this.plugin = plugin;
        this.languagePath = "language.yml";
        this.languageFile = new File( plugin.getDataFolder(), languagePath );
        this.languageFileConfiguration = new YamlConfiguration();
        this.configPath = "config.yml";
        this.configFile = new File( plugin.getDataFolder(), configPath );
        this.configFileConfiguration = new YamlConfiguration();
    }

    /**
     * Loads all Language and Config variables into the FileConfiguration.
     */
    public void load() {
        // Language
        saveDefaultLanguage();
        // The order matters. The file is read, and the jar copy is set as defaults. The result is
        // written back and reread, so the entries are filled from what is now on disk.
        final boolean languageRead = loadLanguageFromDisk();
        copyLanguageDefaults();
        // With copyDefaults on, saving writes any default key missing from the user's file into
        // it. Values already in the file are kept. A file that could not be read is not written
        // over, and the defaults fill the entries.
        if ( languageRead )
            saveLanguage();
        loadLanguageFromDisk();
        loadLanguageMessages();

        // Config
        saveDefaultConfig();
        final boolean configRead = loadConfigFromDisk();
        copyConfigDefaults();
        if ( configRead )
            saveConfig();
        loadConfigFromDisk();
        loadConfigMessages();
    }

    /**
     * Loads all Language variables from the FileConfiguration into the Language entries.
     */
    private void loadLanguageMessages() {
        for ( Language entry : Language.values() ) {
            final String path = entry.getPath();
            // List values are stored as lists and anything else as a string. A key absent from the
            // file falls back to the jar default set earlier.
            if ( languageFileConfiguration.isList( path ) )
                entry.setValue( languageFileConfiguration.getStringList( path ) );
            else
                entry.setValue( languageFileConfiguration.getString( path ) );
        }
    }

    /**
     * Loads all Config variables from the FileConfiguration into the Config entries.
     */
    private void loadConfigMessages() {
        for ( Config entry : Config.values() ) {
            final String path = entry.getPath();
            if ( configFileConfiguration.isList( path ) )
                entry.setValue( configFileConfiguration.getStringList( path ) );
            else
                entry.setValue( configFileConfiguration.getString( path ) );
        }
    }

    /**
     * Loads the Language file from disk.
     *
     * @return False when the file could not be read.
     */
    private boolean loadLanguageFromDisk() {
        try {
            languageFileConfiguration.load( languageFile );
            return true;
        } catch ( IOException | InvalidConfigurationException e ) {
            // Read errors are printed, and load() carries on with whatever the configuration
            // holds.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads the Config file from disk.
     *
     * @return False when the file could not be read.
     */
    private boolean loadConfigFromDisk() {
        try {
            configFileConfiguration.load( configFile );
            return true;
        } catch ( IOException | InvalidConfigurationException e ) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the Language FileConfiguration.
     */
    public void saveLanguage() {
        try {
            languageFileConfiguration.save( languageFile );
        } catch ( IOException ex ) {
            plugin.getLogger().severe( "Could not save config file for " + languageFile.getPath() + "!" );
            ex.printStackTrace();
        }
    }

    /**
     * Saves the Config FileConfiguration.
     */
    public void saveConfig() {
        try {
            configFileConfiguration.save( configFile );
        } catch ( IOException ex ) {
            plugin.getLogger().severe( "Could not save config file for " + configFile.getPath() + "!" );
            ex.printStackTrace();
        }
    }

    /**
     * Copies any new variables from defaults in the jar's file to the loaded file.
     */
    private void copyLanguageDefaults() {
        final InputStream defConfig = plugin.getResource( languagePath );
        // Without a bundled resource no defaults are set, and the file is used as it is.
        if ( defConfig != null )
            languageFileConfiguration.setDefaults( YamlConfiguration.loadConfiguration( new InputStreamReader( defConfig ) ) );
        languageFileConfiguration.options().copyDefaults( true );
    }

    /**
     * Copies any new variables from defaults in the jar's file to the loaded file.
     */
    private void copyConfigDefaults() {
        final InputStream defConfig = plugin.getResource( configPath );
        if ( defConfig != null )
            configFileConfiguration.setDefaults( YamlConfiguration.loadConfiguration( new InputStreamReader( defConfig ) ) );
        configFileConfiguration.options().copyDefaults( true );
    }

    /**
     * Saves the default language resource file if it does not already exist.
     */
    private void saveDefaultLanguage() {
        if ( !languageFile.exists() ) {
            languageFile.getParentFile().mkdirs();
            // The jar must contain a resource with this file name for it to be written into the
            // data folder.
            plugin.saveResource( languageFile.getName(), false );
        }
    }

    /**
     * Saves the default Config resource file if it does not already exist.
     */
    private void saveDefaultConfig() {
        if ( !configFile.exists() ) {
            configFile.getParentFile().mkdirs();
            plugin.saveResource( configFile.getName(), false );
        }
    }
}
