/*
 * Checks what happens when players use lootbox items: right-click opening for each type,
 * full-inventory refusals, the hypebox and lucky-block menus, previews, half generators, joining
 * halves and skull materials. holding gives a newly joined player a lootbox stack in hand. fill
 * and fillEverySlot crowd the inventory so tests reach the no-room paths. Each test builds its
 * lootbox through the admin's commands on one server that keeps players and lootboxes across
 * tests.
 */
package net.selvalor.lootboxes.listeners;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Objects;

import de.tr7zw.nbtapi.NBTItem;

import net.selvalor.crankedutils.utils.CC;
import net.selvalor.lootboxes.struct.Lootbox;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftPlayer;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static net.selvalor.lootboxes.TestServer.*;
import static org.junit.jupiter.api.Assertions.*;

class OpenLootboxTest {

    @TempDir
    static Path folder;
    static CraftPlayer admin;

    @BeforeAll
    static void startServer() throws Exception {
        start(folder);
        admin = server.join("Admin", "10.0.0.1", true);
    }

    /**
     * The stack goes into the hand, which for a newly joined player is slot 0.
     */
    private static CraftPlayer holding(String name, Lootbox lootbox, int amount) {
        final CraftPlayer player = server.join(name, "10.0.1.1", false);
        player.setItemInHand(lootbox.createLootbox(amount));
        return player;
    }

    /**
     * Slot 0 keeps the held item. With emptySlotsLeft 1, slots 1 to 34 get sticks and slot 35
     * stays free.
     */
    private static void fill(CraftPlayer player, int emptySlotsLeft) {
        for (int slot = 1; slot < 36 - emptySlotsLeft; slot++)
            player.getInventory().setItem(slot, new ItemStack(Material.STICK, 64));
    }

    private static void fillEverySlot(CraftPlayer player) {
        // Also fills slot 0, where the lootbox was held, so no slot is free at all.
        fill(player, 0);
        player.getInventory().setItem(0, new ItemStack(Material.STICK, 64));
    }

    @Test
    void rightClickingALootboxDrawsItsAmountByWeightAndSneakingOpensTheStack() throws Exception {
        // Both rewards start at chance 10, then the second is set to 0, so only diamonds can be
        // drawn.
        lootbox(admin, "draw", "LOOTBOX", 2, item(Material.DIAMOND, 1, "&bDrawn"), item(Material.APPLE, 1, "&cNever"));
        edit("draw", "rewards.Never1.chance", 0.0);
        edit("draw", "Misc.Broadcast.Rewards", true);
        final CraftPlayer player = holding("Opener", plugin.getLootboxRegister().getLootbox("draw"), 3);
        shown();
        // One opening draws 2 diamonds and uses one lootbox, so the stack goes from 3 to 2.
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals(2, count(player, Material.DIAMOND));
        assertEquals(2, player.getItemInHand().getAmount());
        assertTrue(shown().contains("[broadcast] Lootboxes » Opener has just opened a"));
        // Sneaking opens the 2 remaining lootboxes at once: 2 draws each add 4 diamonds for 6 in
        // all, and the hand ends up empty.
        player.setSneaking(true);
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals(6, count(player, Material.DIAMOND));
        assertEquals(0, count(player, Material.APPLE));
        assertNull(player.getItemInHand());
    }

    @Test
    void aFullInventoryIsRefusedWithAMessage() throws Exception {
        final Lootbox lootbox = lootbox(admin, "packed", "LOOTBOX", 2, item(Material.DIAMOND, 1, "&bPacked"));
        final CraftPlayer player = holding("Crowded", lootbox, 1);
        // One free slot is not enough for a lootbox that draws 2, so the opening is refused and
        // nothing is used up.
        fill(player, 1);
        shown();
        player.interact(Action.RIGHT_CLICK_AIR);
        assertTrue(shown().contains("[Crowded] [Lootboxes] Your inventory is too full to open this."));
        assertEquals(1, player.getItemInHand().getAmount());
        assertEquals(0, count(player, Material.DIAMOND));
    }

    @Test
    void aBundleGivesEveryRewardAndSneakingOpensEveryBundleOfTheStack() throws Exception {
        // A bundle gives every reward once per lootbox, whatever its amount of 9.
        final Lootbox bundle = lootbox(admin, "bundle", "BUNDLE", 9, item(Material.DIAMOND, 1, "&bB1"), item(Material.EMERALD, 1, "&aB2"));
        final CraftPlayer player = holding("Bundler", bundle, 3);
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals(1, count(player, Material.DIAMOND));
        assertEquals(1, count(player, Material.EMERALD));
        assertEquals(2, player.getItemInHand().getAmount());
        player.setSneaking(true);
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals(3, count(player, Material.DIAMOND));
        assertEquals(3, count(player, Material.EMERALD));
        assertNull(player.getItemInHand());
    }

    @Test
    void sneakingStopsAtTheFirstBundleWhoseRewardsWouldNotFit() throws Exception {
        final Lootbox bundle = lootbox(admin, "tight", "BUNDLE", 1, item(Material.DIAMOND, 1, "&bT1"), item(Material.EMERALD, 1, "&aT2"));
        final CraftPlayer player = holding("Tight", bundle, 3);
        // Three free slots hold the first bundle's 2 rewards and leave one. The second bundle does
        // not fit, so sneaking stops there with the message.
        fill(player, 3);
        player.setSneaking(true);
        shown();
        player.interact(Action.RIGHT_CLICK_AIR);
        assertTrue(shown().contains("Your inventory is too full to open this."));
        assertEquals(1, count(player, Material.DIAMOND));
        assertEquals(2, player.getItemInHand().getAmount());
    }

    @Test
    void theAmountOfRewardsFollowsTheType() throws Exception {
        final ItemStack[] rewards = {item(Material.DIAMOND, 1, "&bA1"), item(Material.EMERALD, 1, "&aA2"), item(Material.APPLE, 1, "&cA3")};
        // BUNDLE counts every reward, 3, and LUCKY_BLOCK gives 1 despite the 9. The lower-case
        // lootbox type keeps the 9.
        assertEquals(3, lootbox(admin, "typed_bundle", "BUNDLE", 9, rewards).getAmountOfRewards());
        assertEquals(1, lootbox(admin, "typed_lucky", "LUCKY_BLOCK", 9, rewards).getAmountOfRewards());
        assertEquals(9, lootbox(admin, "typed_lootbox", "lootbox", 9, rewards).getAmountOfRewards());
    }

    @Test
    void aHypeboxSpinsOverTicksAndGivesTheRewardOnClose() throws Exception {
        final Lootbox hypebox = lootbox(admin, "hype", "HYPEBOX", 1, item(Material.DIAMOND, 1, "&bSpun"));
        final CraftPlayer player = holding("Spinner", hypebox, 2);
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals(CC.translate(hypebox.getDisplayName()), player.getOpenView().getTopInventory().getTitle());
        // After 300 ticks, slot 13 shows the reward, but it is only given when the menu closes.
        server.tick(300);
        assertEquals(Material.DIAMOND, player.getOpenView().getTopInventory().getItem(13).getType());
        assertEquals(0, count(player, Material.DIAMOND));
        player.closeInventory();
        assertEquals(1, count(player, Material.DIAMOND));

        player.interact(Action.RIGHT_CLICK_AIR);
        // Closing with no free slot drops the reward, and the output reports the drop.
        fillEverySlot(player);
        shown();
        player.closeInventory();
        assertTrue(shown().contains("dropped 1 x DIAMOND"));
    }

    @Test
    void aLuckyBlockGivesThePickedRewardOrARandomOneOnClose() throws Exception {
        final Lootbox lucky = lootbox(admin, "lucky", "LUCKY_BLOCK", 1, item(Material.EMERALD, 1, "&aLuck"));
        final CraftPlayer player = holding("Lucky", lucky, 3);
        player.interact(Action.RIGHT_CLICK_AIR);
        assertEquals("Choose One...", player.getOpenView().getTopInventory().getTitle());
        // The click on slot 13 gives nothing. Slot 11 takes the one reward, and closing afterwards
        // gives no second one.
        player.click(false, 13, ClickType.LEFT);
        player.click(false, 11, ClickType.LEFT);
        assertEquals(1, count(player, Material.EMERALD));
        player.closeInventory();
        assertEquals(1, count(player, Material.EMERALD));
        // Closing without a pick still gives a reward.
        player.interact(Action.RIGHT_CLICK_AIR);
        player.closeInventory();
        assertEquals(2, count(player, Material.EMERALD));

        player.interact(Action.RIGHT_CLICK_AIR);
        fillEverySlot(player);
        shown();
        // Picking with a full inventory drops the reward.
        player.click(false, 15, ClickType.LEFT);
        assertTrue(shown().contains("dropped 1 x EMERALD"));
    }

    @Test
    void leftClickPreviewsTheRewardsWhereAdminsTakeAndRemoveThem() throws Exception {
        final Lootbox lootbox = lootbox(admin, "shown", "LOOTBOX", 1, item(Material.DIAMOND, 2, "&bLook"));
        final CraftPlayer player = holding("Looker", lootbox, 1);
        shown();
        // A left click previews the rewards instead of opening the lootbox.
        player.interact(Action.LEFT_CLICK_AIR);
        assertTrue(shown().contains("[Looker] [Lootboxes] Previewing the Shown lootbox."));
        assertEquals(Material.DIAMOND, player.getOpenView().getTopInventory().getItem(10).getType());
        // A player who is not an admin takes nothing by clicking a previewed reward.
        player.click(false, 10, ClickType.LEFT);
        assertEquals(0, count(player, Material.DIAMOND));

        admin.setItemInHand(lootbox.createLootbox(1));
        admin.interact(Action.LEFT_CLICK_AIR);
        // An admin's left click takes the reward, 2 diamonds. Shift-right click removes it from
        // the lootbox and leaves a barrier in its slot.
        admin.click(false, 10, ClickType.LEFT);
        assertEquals(2, count(admin, Material.DIAMOND));
        admin.click(false, 10, ClickType.SHIFT_RIGHT);
        assertTrue(plugin.getLootboxRegister().getLootbox("shown").getRewards().isEmpty());
        assertEquals(Material.BARRIER, admin.getOpenView().getTopInventory().getItem(10).getType());
        admin.closeInventory();
        admin.getInventory().clear();
    }

    @Test
    void aHalfGeneratorGivesALeftOrRightHalf() throws Exception {
        // Halves need no rewards, so none are added.
        final Lootbox lootbox = lootbox(admin, "halved", "LOOTBOX", 1);
        final CraftPlayer player = server.join("Halver", "10.0.2.1", false);
        // Right-clicking the generator replaces it with one half, of either side, leaving a single
        // item.
        player.setItemInHand(lootbox.buildLeftOrRightHalf());
        player.interact(Action.RIGHT_CLICK_AIR);
        final NBTItem half = new NBTItem(player.getInventory().getItem(0));
        assertEquals("halved", half.getString("halfLootbox"));
        assertTrue(half.getString("side").matches("left|right"), half.getString("side"));
        assertEquals(1, Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).count());
    }

    /**
     * Picks the first item up from the player's inventory and clicks it onto the second; true when that makes a lootbox.
     */
    private static boolean combines(ItemStack picked, ItemStack target) {
        // A new player for each call, named after the online count so names do not clash, starts
        // with an empty inventory.
        final CraftPlayer player = server.join("Mixer" + server.getOnlinePlayers().size(), "10.0.3.1", false);
        player.getInventory().setItem(0, picked);
        player.getInventory().setItem(1, target);
        // true makes the clicks act on the player's own inventory. The first click picks the half
        // up, and the second puts it onto the target.
        player.click(true, 0, ClickType.LEFT);
        player.click(true, 1, ClickType.LEFT);
        // A successful join leaves a whole lootbox, an empty cursor and an empty target slot.
        return Arrays.stream(player.getInventory().getContents()).anyMatch(item -> lootboxId(item).equals("whole"))
                && player.getCursor() == null && player.getInventory().getItem(1) == null;
    }

    @Test
    void aLeftHalfClickedOntoTheRightHalfOfTheSameLootboxMakesIt() throws Exception {
        final Lootbox lootbox = lootbox(admin, "whole", "LOOTBOX", 1);
        assertTrue(combines(lootbox.buildHalf("left"), lootbox.buildHalf("right")));

        final CraftPlayer player = server.join("Chester", "10.0.3.2", false);
        final Inventory chest = Bukkit.createInventory(null, 27, "Chest");
        chest.setItem(0, lootbox.buildHalf("left"));
        chest.setItem(1, lootbox.buildHalf("right"));
        player.openInventory(chest);
        // With every slot of the player's inventory full, the output must still name the joined
        // lootbox's tag, and the right half must leave the chest.
        fillEverySlot(player);
        player.click(false, 0, ClickType.LEFT);
        shown();
        player.click(false, 1, ClickType.LEFT);
        assertTrue(shown().contains("lootboxID:\"whole\""));
        assertNull(chest.getItem(1));
    }

    @Test
    void halvesOfTheSameSideOrOfAnotherLootboxOrStackedDoNotCombine() throws Exception {
        final Lootbox lootbox = lootbox(admin, "whole", "LOOTBOX", 1);
        // Two halves of the same side, or halves of two different lootboxes, stay apart.
        assertFalse(combines(lootbox.buildHalf("left"), lootbox.buildHalf("left")));
        assertFalse(combines(lootbox.buildHalf("left"), lootbox(admin, "other", "LOOTBOX", 1).buildHalf("right")));
        final ItemStack stacked = lootbox.buildHalf("right");
        // A stack of two halves is refused with a message.
        stacked.setAmount(2);
        shown();
        assertFalse(combines(stacked, lootbox.buildHalf("left")));
        assertTrue(shown().contains("You cannot merge stacked half lootboxes"));
    }

    @Test
    void aSkullMaterialMakesAHeadWithThatSkin() throws Exception {
        lootbox(admin, "head", "LOOTBOX", 1);
        // A material given as SKULL_ITEM followed by a colon sets the material and keeps the text
        // after the colon as the skin value.
        edit("head", "Item.Material", "SKULL_ITEM:texture123");
        final Lootbox head = plugin.getLootboxRegister().getLootbox("head");
        assertEquals(Material.SKULL_ITEM, head.getMaterial());
        assertEquals("texture123", head.getSkullValue());
        final ItemStack item = head.createLootbox(1);
        assertEquals(Material.SKULL_ITEM, item.getType());
        // Durability 3 is the player-head variant of SKULL_ITEM.
        assertEquals(3, item.getDurability());
        // The skin is stored as the textures value under SkullOwner, where player heads read it.
        assertEquals("texture123", new NBTItem(item).getCompound("SkullOwner").getCompound("Properties").getCompound("textures").getString("Value"));
        assertEquals("head", lootboxId(item));
    }
}
