// Stand-in for the Bukkit 1.8 API interface org.bukkit.configuration.Configuration: a root section.
package org.bukkit.configuration;

public interface Configuration extends ConfigurationSection {
}
