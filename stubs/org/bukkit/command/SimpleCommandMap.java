// Stand-in for the Bukkit 1.8 API class org.bukkit.command.SimpleCommandMap. matt-framework reads its
// knownCommands field by reflection and removes entries from it when a plugin is disabled.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SimpleCommandMap implements CommandMap {

    protected final Map<String, Command> knownCommands = new HashMap<>();

    /**
     * Registers the label, the aliases and "fallbackPrefix:label"; a label already taken stays with its owner.
     */
    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        label = label.toLowerCase().trim();
        fallbackPrefix = fallbackPrefix.toLowerCase().trim();
        knownCommands.put(fallbackPrefix + ":" + label, command);
        for (String alias : command.getAliases()) {
            knownCommands.putIfAbsent(alias.toLowerCase(), command);
        }
        return knownCommands.putIfAbsent(label, command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase());
    }

    /**
     * Runs the command that the first word names with the other words as arguments; false when there is none.
     */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        final String[] args = commandLine.trim().split(" +");
        final Command command = getCommand(args[0]);
        if (command == null) {
            return false;
        }
        // An exception thrown by the command comes out unchanged here, while Bukkit wraps it in a
        // CommandException that names the command.
        command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        return true;
    }

    /**
     * Without a space the command labels that start with the line, else the command's own completions of the
     * words after its label; a trailing space starts an empty word.
     */
    @Override
    public List<String> tabComplete(CommandSender sender, String cmdLine) {
        final String[] args = cmdLine.split(" ", -1);
        if (args.length == 1) {
            // Every matching label is offered whatever the sender may use, while Bukkit leaves out
            // commands that fail the sender's silent permission test.
            return knownCommands.keySet().stream().filter(label -> label.startsWith(cmdLine.toLowerCase()))
                    .sorted().map(label -> "/" + label).collect(Collectors.toList());
        }
        final Command command = getCommand(args[0]);
        return command == null ? new ArrayList<>() : command.tabComplete(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
    }
}
