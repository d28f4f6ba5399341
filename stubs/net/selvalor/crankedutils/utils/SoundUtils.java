// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: error and success sounds for whoever ran a command.
package net.selvalor.crankedutils.utils;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class SoundUtils {

    private SoundUtils() {
    }

    /**
     * Plays the error sound to a player; the console hears nothing.
     */
    public static void tryPlayErrorSound(CommandSender sender) {
        tryPlaySound(sender, Sound.ANVIL_LAND);
    }

    /**
     * Plays the success sound to a player; the console hears nothing.
     */
    public static void tryPlaySuccessSound(CommandSender sender) {
        tryPlaySound(sender, Sound.SUCCESSFUL_HIT);
    }

    private static void tryPlaySound(CommandSender sender, Sound sound) {
        if (sender instanceof Player) {
            final Player player = (Player) sender;
            player.playSound(player.getLocation(), sound, 2.0f, 2.0f);
        }
    }
}
