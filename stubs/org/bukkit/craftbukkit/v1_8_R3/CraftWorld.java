// Stand-in for CraftBukkit 1.8.8's CraftWorld: the one world, where dropped items are announced.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public final class CraftWorld implements World {

    private final CraftServer server;
    private final String name;

    CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Nothing is spawned, unlike CraftBukkit; the drop is only printed.
        final ItemStack dropped = item.clone();
        server.print("[" + name + "] dropped " + dropped + " at " + location);
        return () -> dropped;
    }
}
