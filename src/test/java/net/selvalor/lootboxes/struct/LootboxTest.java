/*
 * Checks the lootbox lore layout, an NBT-tagged item's round trip through ItemStackSerializer, and
 * the id order of LootboxRegister's sorted view against fixed expected values. Items come from
 * TestServer.item and every box from the one helper below, so only ids and rewards vary between
 * cases.
 */
package net.selvalor.lootboxes.struct;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.lootboxes.utils.ItemStackSerializer;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static net.selvalor.lootboxes.TestServer.item;
import static org.junit.jupiter.api.Assertions.*;

class LootboxTest {

    /**
     * The fixed 3 is what %rewards% shows: "Win 3" appears for boxes of one, two and three rewards
     * alike.
     */
    private static Lootbox lootbox(String id, Reward... rewards) {
        return new Lootbox(id, "&aBox", Collections.singletonList("Header"), Collections.singletonList("Footer"),
                "Win %rewards%", "%amount%x %name%", "Jackpot", "J %amount%x %name%", Material.CHEST, false, true,
                false, 3, RewardType.LOOTBOX, "???", Arrays.asList(rewards));
    }

    @Test
    void theLoreListsRewardsThenJackpotsWithABlankLineOnlyBetweenThem() {
        final Reward special = new Reward(item(Material.DIAMOND, 1, "Gem"), 1, false, "Special");
        final Reward plain = new Reward(item(Material.APPLE, 2, "Plain"), 1, false, "null");
        final Reward jackpot = new Reward(item(Material.EMERALD, 1, "Big"), 1, true, null);
        // Special's own text replaces the line template, while Plain's name, the string "null",
        // falls back to the template as a real null name does; the blank line appears only when
        // both sections have entries, as the next two checks show.
        assertEquals(Arrays.asList("Header", "Win 3", "Special", "2x Plain", "", "Jackpot", "J 1x Big", "Footer"),
                lootbox("both", special, plain, jackpot).getLore());
        assertEquals(Arrays.asList("Header", "Jackpot", "J 1x Big", "Footer"), lootbox("jackpot", jackpot).getLore());
        assertEquals(Arrays.asList("Header", "Win 3", "Special", "Footer"), lootbox("normal", special).getLore());
        final Reward unnamed = new Reward(new ItemStack(Material.APPLE, 2), 1, false, null);
        final Reward unnamedJackpot = new Reward(new ItemStack(Material.GOLD_INGOT), 1, true, "null");
        // With no display name set on the item, %name% shows the material's enum name.
        assertEquals(Arrays.asList("Header", "Win 3", "2x APPLE", "", "Jackpot", "J 1x GOLD_INGOT", "Footer"),
                lootbox("unnamed", unnamed, unnamedJackpot).getLore());
    }

    @Test
    void aTaggedItemSurvivesTheSerializersRoundTrip() throws Exception {
        final NBTItem tagged = new NBTItem(item(Material.DIAMOND_SWORD, 1, "&cBlade"));
        tagged.getOrCreateCompound("cosmicData").setString("lootboxID", "gold");
        final ItemStack original = tagged.getItem();
        // CRLF breaks are removed from the serialized text before it is read back, so the
        // single-line form is what gets deserialized.
        final ItemStack copy = ItemStackSerializer.deserialize(ItemStackSerializer.serialize(original).replace("\r\n", ""));
        assertEquals(original, copy);
        // Reading the nested value back shows the tag itself survived, beyond the two stacks
        // comparing equal.
        assertEquals("gold", new NBTItem(copy).getCompound("cosmicData").getString("lootboxID"));
    }

    @Test
    void sortedLootboxesAreInIdOrder() {
        final LootboxRegister register = new LootboxRegister(null);
        // Ids go in unsorted, so only a sort by id can give a, b, c.
        for (String id : Arrays.asList("b", "a", "c"))
            register.getLootboxes().put(id, lootbox(id));
        final List<String> ids = Arrays.asList(register.getSortedLootboxes().keySet().toArray(new String[0]));
        assertEquals(Arrays.asList("a", "b", "c"), ids);
    }
}
