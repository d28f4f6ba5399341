// Stand-in for the Bukkit 1.8 API interface org.bukkit.entity.Player; CraftPlayer implements it.
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Declares only a few of the real Bukkit Player methods.
 */
public interface Player extends HumanEntity, CommandSender {

    String getDisplayName();

    UUID getUniqueId();

    InetSocketAddress getAddress();

    boolean isOnline();

    boolean isSneaking();

    Location getLocation();

    World getWorld();

    void playSound(Location location, Sound sound, float volume, float pitch);

    void updateInventory();
}
