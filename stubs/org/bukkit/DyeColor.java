// Stand-in for the Bukkit 1.8 API enum org.bukkit.DyeColor: the sixteen dye colours in data value order.
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, SILVER, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    /**
     * The wool and stained glass data value, 0 for WHITE to 15 for BLACK.
     */
    public byte getData() {
        return (byte) ordinal();
    }
}
