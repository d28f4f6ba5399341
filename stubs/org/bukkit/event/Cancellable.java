// Stand-in for the Bukkit 1.8 API interface org.bukkit.event.Cancellable: an event whose action can be stopped.
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
