// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: a player's name for broadcasts. The permissions plugin (LuckPerms) that would add a rank prefix is not here, so it is the display name.
package net.selvalor.crankedutils.utils;

import org.bukkit.entity.Player;

public final class LuckpermUtils {

    private LuckpermUtils() {
    }

    public static String getDisplayName(Player player) {
        return player.getDisplayName();
    }
}
