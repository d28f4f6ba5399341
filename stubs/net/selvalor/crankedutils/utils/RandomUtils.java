// Replacement for the maker's utility library (net.selvalor.crankedutils), which no registry serves: weighted random draws.
package net.selvalor.crankedutils.utils;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.inventory.ItemStack;

public final class RandomUtils {

    private RandomUtils() {
    }

    /**
     * One key drawn with the values as weights, or null for an empty map.
     */
    public static ItemStack getRandomItem(Map<ItemStack, Double> weights) {
        double total = 0;
        for (double weight : weights.values())
            total += weight;

        final double roll = ThreadLocalRandom.current().nextDouble() * total;
        double reached = 0;
        ItemStack last = null;
        for (Map.Entry<ItemStack, Double> entry : weights.entrySet()) {
            reached += entry.getValue();
            last = entry.getKey();
            if (roll < reached)
                return last;
        }
        // Only reached through rounding at the top end or when every weight is 0.
        return last;
    }
}
