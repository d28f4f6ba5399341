// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: player heads carrying a skin texture in their NBT tags.
package net.selvalor.crankedutils.utils.items;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import de.tr7zw.nbtapi.NBTCompound;
import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class SkullUtils {

    private static final short PLAYER_HEAD = 3;

    private SkullUtils() {
    }

    /**
     * A new player head wearing that skin texture.
     */
    public static ItemStack getSkullFromSkin(String texture) {
        return getSkull(new ItemStack(Material.SKULL_ITEM, 1, PLAYER_HEAD), texture);
    }

    /**
     * A copy of the stack with that skin texture written into its tags; its other tags are kept.
     */
    public static ItemStack getSkull(ItemStack itemStack, String texture) {
        final NBTItem nbtItem = new NBTItem(itemStack);
        final NBTCompound owner = nbtItem.getOrCreateCompound("SkullOwner");
        // The id comes from the texture, so heads with the same skin stack together.
        owner.setString("Id", UUID.nameUUIDFromBytes(texture.getBytes(StandardCharsets.UTF_8)).toString());
        owner.getOrCreateCompound("Properties").getOrCreateCompound("textures").setString("Value", texture);
        return nbtItem.getItem();
    }
}
