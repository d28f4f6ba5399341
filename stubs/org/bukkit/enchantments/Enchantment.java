// Stand-in for the Bukkit 1.8 API abstract class org.bukkit.enchantments.Enchantment: the enchantment that makes an
// item glow.
package org.bukkit.enchantments;

import java.io.Serializable;

public abstract class Enchantment implements Serializable {

    public static final Enchantment DURABILITY = new Enchantment("DURABILITY") {
    };

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Enchantment && name.equals(((Enchantment) obj).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
