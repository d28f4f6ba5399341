// Stand-in for the Bukkit 1.8 API class org.bukkit.configuration.file.YamlConfiguration, on snakeyaml.
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.NoSuchFileException;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /**
     * Replaces every value by those of the YAML text; an empty text gives an empty configuration.
     */
    @Override
    public void loadFromString(String contents) throws InvalidConfigurationException {
        final Object loaded;
        try {
            // Comment lines at the top are not kept as a header, while Bukkit reads them into the
            // options and writes them back on save.
            loaded = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e);
        }
        if (loaded != null && !(loaded instanceof Map))
            throw new InvalidConfigurationException("Top level is not a Map.");
        map.clear();
        if (loaded != null)
            ((Map<?, ?>) loaded).forEach((key, value) -> set(String.valueOf(key), value));
    }

    @Override
    public String saveToString() {
        final DumperOptions dumperOptions = new DumperOptions();
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setIndent(2);
        final String dump = new Yaml(dumperOptions).dump(getValues(options().copyDefaults()));
        return dump.equals("{}\n") ? "" : dump;
    }

    /**
     * The file's configuration; a missing or unreadable file gives an empty one, the latter with the error printed.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        final YamlConfiguration config = new YamlConfiguration();
        try {
            config.load(file);
        } catch (NoSuchFileException ignored) {
            // A missing file reads as empty.
        } catch (IOException | InvalidConfigurationException e) {
            // The error is printed as a stack trace, while Bukkit logs it at SEVERE through its
            // logger.
            e.printStackTrace();
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        final YamlConfiguration config = new YamlConfiguration();
        try {
            config.loadFromString(new BufferedReader(reader).lines().collect(Collectors.joining("\n")));
        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return config;
    }
}
