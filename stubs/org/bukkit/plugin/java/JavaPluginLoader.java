// Stand-in for the Bukkit 1.8 API class org.bukkit.plugin.java.JavaPluginLoader: loads a plugin as a server does,
// from the plugin.yml on the class path rather than from a jar in plugins/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

public final class JavaPluginLoader {

    /**
     * Creates the main class that plugin.yml names and gives it the data folder pluginsFolder/name.
     */
    public JavaPlugin loadPlugin(Server server, File pluginsFolder) throws ReflectiveOperationException {
        // Bukkit reads plugin.yml from the jar it is given and throws InvalidPluginException on
        // bad input; this stub reads the class path unchecked.
        final InputStream in = JavaPluginLoader.class.getClassLoader().getResourceAsStream("plugin.yml");
        if (in == null)
            throw new IllegalStateException("plugin.yml is not on the class path");
        final YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        final String name = description.getString("name");
        final JavaPlugin plugin = Class.forName(description.getString("main")).asSubclass(JavaPlugin.class)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(pluginsFolder, name));
        return plugin;
    }
}
