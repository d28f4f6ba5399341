/*
 * Holds a reward item together with its chance value, a jackpot flag and a special name; the
 * constructor sets all four final fields, and the getters only read them back.
 */
package net.selvalor.lootboxes.struct;

import org.bukkit.inventory.ItemStack;

public class Reward {

	private final ItemStack itemStack;
	private final double chance;
	private final boolean jackpot;
	private final String specialName;

	public Reward(ItemStack itemStack, double chance, boolean jackpot, String specialName) {
		this.itemStack = itemStack;
		this.chance = chance;
		this.jackpot = jackpot;
		this.specialName = specialName;
	}

	public ItemStack getItemStack() {
		return this.itemStack;
	}

	public double getChance() {
		return this.chance;
	}

	public String getSpecialName() {
		return this.specialName;
	}

	public boolean isJackpot() {
		return this.jackpot;
	}

}
