package net.selvalor.lootboxes.struct;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import net.selvalor.lootboxes.CrankedLootboxes;

import org.apache.commons.lang.Validate;

/**
 * This class can be extended and overridden.
 */
public class LootboxRegister {

	private final CrankedLootboxes plugin;

	/**
	 * Keys are lootbox IDs; registering an ID that is already present replaces the earlier
	 * lootbox.
	 */
	private final Map<String, Lootbox> lootboxes = Maps.newConcurrentMap();

	private Lootbox weeklyLootbox;

	public LootboxRegister(CrankedLootboxes plugin) {
		this.plugin = plugin;
	}

	public Map<String, Lootbox> getSortedLootboxes() {
		return sort(lootboxes);
	}

	/**
	 * Returns a new map in ascending key order. The descending reverse is undone by the backward
	 * loop, so "b","a","c" sort to a,b,c, reverse to c,b,a, and insert as a,b,c.
	 */
	public Map<String, Lootbox> sort(Map<String, Lootbox> map) {
		List<Map.Entry<String, Lootbox>> list = new ArrayList<>(map.entrySet());
		list.sort(Map.Entry.comparingByKey());
		Collections.reverse(list);

		Map<String, Lootbox> result = new LinkedHashMap<>();

		for (int i = list.size() - 1; i >= 0; i--) {
			Map.Entry<String, Lootbox> entry = list.get(i);
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	/**
	 * Register lootbox to map, keyed by its ID.
	 *
	 * @param lootbox Lootbox to register
	 */
	public void register(Lootbox lootbox) {
		// A null ID makes the concurrent map throw; that is caught and reported on stderr instead
		// of the plugin logger.
		try {
			this.lootboxes.put(lootbox.getId(), lootbox);
			this.plugin.getLogger().info("Successfully registered lootbox: " + lootbox.getId());
		} catch (Exception e) {
			System.err.println("&8(&c!&8) Failed to register lootbox, " + lootbox.getId());
		}
	}

	/**
	 * Checks if a lootbox exists or not.
	 *
	 * @param name ID of lootbox.
	 * @return True if valid, false otherwise.
	 */
	public boolean isLootbox(String name) {
		// Throws instead of returning false for a null or empty name.
		return getLootbox(name) != null;
	}

	/**
	 * Grab the lootbox by ID.
	 *
	 * @param name ID of lootbox.
	 * @return Lootbox object, if found; otherwise null.
	 */
	public Lootbox getLootbox(String name) {
		Validate.notNull(name);
		Validate.notEmpty(name);
		return this.lootboxes.get(name);
	}

	/**
	 * Clears holded loot boxes.
	 */
	public void clearLootboxMap() {
		this.lootboxes.clear();
	}

	/**
	 * Removes a lootbox from the map.
	 *
	 * @param lootbox ID of lootbox.
	 */
	public void removeLootbox(String lootbox) {
		this.lootboxes.remove(lootbox);
	}

	/**
	 * Unmodifiable view of the lootbox objects.
	 *
	 * @return Lootbox objects.
	 */
	public Collection<Lootbox> getLootboxObjects() {
		// Live read-only view: later registrations and removals show through it.
		return Collections.unmodifiableCollection(this.lootboxes.values());
	}

	/**
	 * Copy of the lootboxes as ArrayList.
	 *
	 * @return Lootbox objects.
	 */
	public List<Lootbox> getLootboxesAsList() {
		return new ArrayList<>(this.lootboxes.values());
	}

	/**
	 * Cast lootboxes as list of IDs.
	 *
	 * @return Lootbox IDs.
	 */
	public List<String> getLootboxesAsIDs() {
		return getLootboxesAsList().stream().map(Lootbox::getId).collect(Collectors.toList());
	}

	/**
	 * Randomly select a lootbox.
	 *
	 * @param lootboxCollection Collection of selective lootboxes.
	 * @return Lootbox object, or null if the collection is empty.
	 */
	public Lootbox select(Collection<Lootbox> lootboxCollection) {
		// Copied to a list so a random index in 0..size-1 can be taken; an empty collection gives
		// null.
		return lootboxCollection.size() > 0 ?
				ImmutableList.copyOf(lootboxCollection).get(ThreadLocalRandom.current().nextInt(lootboxCollection.size()))
				:
				null;
	}

	/**
	 * Returns the backing map itself, so edits change the registry directly.
	 */
	public Map<String, Lootbox> getLootboxes() {
		return this.lootboxes;
	}

	public Lootbox getWeeklyLootbox() {
		return this.weeklyLootbox;
	}

	public void setWeeklyLootbox(Lootbox weeklyLootbox) {
		this.weeklyLootbox = weeklyLootbox;
	}
}
