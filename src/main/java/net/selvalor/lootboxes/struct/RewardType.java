/*
 * Names four reward kinds as plain constants with no fields or methods.
 */
package net.selvalor.lootboxes.struct;

public enum RewardType {

	BUNDLE,
	LUCKY_BLOCK,
	LOOTBOX,
	HYPEBOX

}
