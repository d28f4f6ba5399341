// Stand-in for the Bukkit 1.8 API enum org.bukkit.Material: the item types that the plugin, its menus and the
// console use, with a handful of ordinary items to hold.
package org.bukkit;

public enum Material {
    AIR, APPLE, ARROW, BARRIER, BLAZE_ROD, BOOK_AND_QUILL, CHEST, DIAMOND, DIAMOND_SWORD, EMERALD, GOLD_INGOT, PAPER,
    PRISMARINE_CRYSTALS, SKULL_ITEM, STAINED_GLASS_PANE, STICK;

    /**
     * The material of that name in any case, spaces and dashes as underscores; null when there is none.
     */
    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit 1.8, numeric ids never match, and dashes become underscores rather
            // than being dropped.
            return valueOf(name.toUpperCase().replaceAll("[ -]", "_"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
