// Stand-in for the Bukkit 1.8 API class org.bukkit.configuration.InvalidConfigurationException: unreadable YAML.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {

    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}
