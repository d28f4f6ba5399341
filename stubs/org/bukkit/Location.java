// Stand-in for the Bukkit 1.8 API class org.bukkit.Location: a point in a world.
package org.bukkit;

public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        // Prints the world name and x,y,z, unlike Bukkit's Location{world=...} form, and throws on
        // a null world.
        return world.getName() + " " + x + "," + y + "," + z;
    }
}
