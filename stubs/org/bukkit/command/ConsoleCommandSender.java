// Stand-in for the Bukkit 1.8 API interface org.bukkit.command.ConsoleCommandSender: the server console.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
