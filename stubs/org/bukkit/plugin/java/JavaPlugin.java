// Stand-in for the Bukkit 1.8 API abstract class org.bukkit.plugin.java.JavaPlugin: the base of a plugin's main class,
// set up by JavaPluginLoader.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private static JavaPlugin lastLoaded;

    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;

    final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name + "@" + System.identityHashCode(this));
        this.logger.setUseParentHandlers(false);
        this.logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Prints only the message and the plugin-name prefix to standard output, dropping
                // the level, whereas Bukkit passes records to the server's logger.
                System.out.println("[" + name + "] " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        lastLoaded = this;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public final Server getServer() {
        return server;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    /**
     * The resource of that name in the plugin's jar, or null.
     */
    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    /**
     * Copies the jar's resource into the data folder, leaving a file that is there unless replace is set.
     */
    public void saveResource(String resourcePath, boolean replace) {
        // There is no null-or-empty check on resourcePath here, while Bukkit throws
        // IllegalArgumentException for either.
        final InputStream in = getResource(resourcePath);
        if (in == null)
            throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
        final File outFile = new File(dataFolder, resourcePath);
        try (InputStream input = in) {
            if (outFile.exists() && !replace) {
                logger.warning("Could not save " + outFile.getName() + " to " + outFile + " because it already exists.");
                return;
            }
            outFile.getParentFile().mkdirs();
            Files.copy(input, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + outFile.getName() + " to " + outFile + ": " + e);
        }
    }

    /**
     * The plugin that provides the class. Every class here comes from the one class path, so this is the plugin
     * loaded last.
     */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        // Returns the plugin loaded last whatever class is passed, unlike Bukkit, which finds the
        // plugin through the class's PluginClassLoader and throws IllegalArgumentException for a
        // class that loader did not load.
        if (lastLoaded == null)
            throw new IllegalStateException(clazz + " is not provided by a plugin");
        return lastLoaded;
    }
}
