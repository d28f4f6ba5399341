// Stand-in for CraftBukkit 1.8.8's CraftPlayer: a player on the console server, with an inventory, a cursor, a held
// slot, sneaking and an open menu. What the player is told or hears is printed.
package org.bukkit.craftbukkit.v1_8_R3;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryPlayer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public final class CraftPlayer implements Player {

    private final CraftServer server;
    private final String name;
    private final InetSocketAddress address;
    private final boolean op;
    private final CraftInventoryPlayer inventory = new CraftInventoryPlayer(this);
    private ItemStack cursor;
    private boolean sneaking;
    private InventoryView openView;

    CraftPlayer(CraftServer server, String name, String ip, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
        try {
            this.address = new InetSocketAddress(InetAddress.getByName(ip), 25565);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("Not an IP address: " + ip, e);
        }
    }

    /**
     * Right- or left-clicks the air with the held item.
     */
    public void interact(Action action) {
        server.getPluginManager().callEvent(new PlayerInteractEvent(this, action, getItemInHand()));
    }

    /**
     * Clicks a slot of the open menu, or of the player's own inventory. When no listener cancels the click, an empty
     * cursor picks the slot's item up and a full one puts it down, tops up a similar stack or swaps; a shift-click
     * moves nothing.
     */
    public void click(boolean ownInventory, int slot, ClickType click) {
        if (!ownInventory && openView == null)
            throw new IllegalStateException(name + " has no menu open");
        final InventoryView view = openView != null ? openView : new View(inventory);
        final Inventory clicked = ownInventory ? inventory : openView.getTopInventory();
        final ItemStack current = clicked.getItem(slot);
        final InventoryAction action = click == ClickType.SHIFT_LEFT || click == ClickType.SHIFT_RIGHT ? InventoryAction.MOVE_TO_OTHER_INVENTORY
                : cursor == null ? current == null ? InventoryAction.NOTHING : InventoryAction.PICKUP_ALL
                : current == null || current.isSimilar(cursor) ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        // Every click type other than a shift-click is handled like a plain left click with the
        // whole stack, while a real right click picks up or places half.
        final InventoryClickEvent event = new InventoryClickEvent(view, clicked, slot, click, action, cursor);
        server.getPluginManager().callEvent(event);
        cursor = event.getCursor();
        final ItemStack inSlot = clicked.getItem(slot);
        if (event.isCancelled() || action == InventoryAction.MOVE_TO_OTHER_INVENTORY || (cursor == null && inSlot == null))
            return;
        if (cursor != null && inSlot != null && inSlot.isSimilar(cursor)) {
            final int moved = Math.min(cursor.getAmount(), inSlot.getMaxStackSize() - inSlot.getAmount());
            inSlot.setAmount(inSlot.getAmount() + moved);
            cursor.setAmount(cursor.getAmount() - moved);
            cursor = cursor.getAmount() > 0 ? cursor : null;
        } else {
            clicked.setItem(slot, cursor);
            cursor = inSlot;
        }
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * The open menu's view, or null.
     */
    public InventoryView getOpenView() {
        return openView;
    }

    /**
     * Closes the open menu first, then opens this one.
     */
    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        openView = new View(inventory);
        inventory.getViewers().add(this);
        // A cancelled open event still leaves the menu open here, while Bukkit then does not open
        // it.
        server.getPluginManager().callEvent(new InventoryOpenEvent(openView));
        return openView;
    }

    @Override
    public void closeInventory() {
        final InventoryView closing = openView;
        if (closing == null)
            return;
        openView = null;
        closing.getTopInventory().getViewers().remove(this);
        server.getPluginManager().callEvent(new InventoryCloseEvent(closing));
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + ChatColor.stripColor(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location, volume and pitch are ignored here, while Bukkit plays the sound at that
        // location for the client.
        server.print("[" + name + "] (sound " + sound.name() + ")");
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission is granted to an op and refused to everyone else, while Bukkit also
        // grants a non-op the permissions whose default is true and honours attachments.
        return op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public InetSocketAddress getAddress() {
        return address;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(name) == this;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public boolean isSleeping() {
        // This is always false here, while Bukkit reports whether the player is in a bed.
        return false;
    }

    @Override
    public World getWorld() {
        return server.getWorld();
    }

    @Override
    public Location getLocation() {
        // The location is fixed here, while Bukkit gives where the player stands.
        return new Location(getWorld(), 0, 64, 0);
    }

    @Override
    public CraftInventoryPlayer getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemInHand() {
        return inventory.getItemInHand();
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItemInHand(item);
    }

    @Override
    public void updateInventory() {
        // The console shows the inventory when asked, so there is nothing to send.
    }

    private final class View extends InventoryView {

        private final Inventory top;

        private View(Inventory top) {
            this.top = top;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public Inventory getBottomInventory() {
            return inventory;
        }

        @Override
        public HumanEntity getPlayer() {
            return CraftPlayer.this;
        }
    }
}
