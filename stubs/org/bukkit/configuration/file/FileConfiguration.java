// Stand-in for the Bukkit 1.8 API abstract class org.bukkit.configuration.file.FileConfiguration: a configuration
// read from and written to a file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection implements Configuration {

    private final FileConfigurationOptions options = new FileConfigurationOptions();

    public void load(File file) throws IOException, InvalidConfigurationException {
        loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null)
            file.getParentFile().mkdirs();
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;

    public abstract String saveToString();

    public void setDefaults(Configuration defaults) {
        // A null is accepted and clears the defaults, while Bukkit rejects null here.
        this.defaults = defaults;
    }

    public FileConfigurationOptions options() {
        return options;
    }
}
