// Stand-in for the Bukkit 1.8 API interface org.bukkit.command.PluginIdentifiableCommand: a command owned by a plugin.
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public interface PluginIdentifiableCommand {

    Plugin getPlugin();
}
