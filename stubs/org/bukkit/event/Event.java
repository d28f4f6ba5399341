// Stand-in for the Bukkit 1.8 API abstract class org.bukkit.event.Event: what the server hands to listeners.
package org.bukkit.event;

public abstract class Event {

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
