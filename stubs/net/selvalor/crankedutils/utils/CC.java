// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: colour codes.
package net.selvalor.crankedutils.utils;

import org.bukkit.ChatColor;

public final class CC {

    private CC() {
    }

    /**
     * The text with its & colour codes turned into the server's colour codes.
     */
    public static String translate(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
