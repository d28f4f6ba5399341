// Stand-in for the Bukkit 1.8 API enum org.bukkit.Sound: the sounds that the plugin plays.
package org.bukkit;

public enum Sound {
    ANVIL_BREAK, ANVIL_LAND, ANVIL_USE, BAT_TAKEOFF, CHEST_OPEN, CHICKEN_EGG_POP, LAVA_POP, LEVEL_UP, SUCCESSFUL_HIT
}
