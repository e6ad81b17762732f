/*
 * Eats sandwiches made at a picnic table through the game's item use and server ticks, then checks
 * the stored powers, the effects applied, the lore, the limit on effects and creative mode.
 * Wtmi.configData is shared static state. Before each test, setConfig saves five fields and sets
 * level durations of 1200, 2400 and 4800 ticks, a cap of 3 and prevention on, and restoreConfig
 * puts the saved values back afterwards. Because the three durations differ, an effect given at
 * the wrong level shows up as a wrong duration. Tests that eat join their own named player, so
 * effects from one test do not reach another.
 */
package de.elsaria.wtmi.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.TestPowers;
import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.config.ConfigManager;
import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.util.SandwichUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Eating a sandwich made at a picnic table, through the game's item use and server ticks, with the
 * level durations set apart in the config.
 */
class SandwichEatingTest {
    /**
     * At 20 ticks a second, 1200 ticks is 1:00, 2400 is 2:00 and 4800 is 4:00.
     */
    private static final int LEVEL_1_TICKS = 1200;
    private static final int LEVEL_2_TICKS = 2400;
    private static final int LEVEL_3_TICKS = 4800;

    private static MinecraftServer server;
    private int[] savedDurations;
    private int savedMaxEffects;
    private boolean savedPrevent;

    @BeforeAll
    static void start() throws Exception {
        server = TestHost.server();
    }

    @BeforeEach
    void setConfig() {
        ConfigManager.ConfigData config = Wtmi.configData;
        savedDurations = new int[] {config.sandwichEffectDurationLevel1, config.sandwichEffectDurationLevel2, config.sandwichEffectDurationLevel3};
        savedMaxEffects = config.maxConcurrentSandwichEffects;
        savedPrevent = config.preventEatingWithMaxEffects;
        config.sandwichEffectDurationLevel1 = LEVEL_1_TICKS;
        config.sandwichEffectDurationLevel2 = LEVEL_2_TICKS;
        config.sandwichEffectDurationLevel3 = LEVEL_3_TICKS;
        // A cap of 3 equals the number of powers the table sandwich stores, and the full-effects
        // test reaches it with three effects of its own.
        config.maxConcurrentSandwichEffects = 3;
        config.preventEatingWithMaxEffects = true;
    }

    /**
     * Runs even when a test fails, so a changed setting such as preventEatingWithMaxEffects does
     * not carry into the next test.
     */
    @AfterEach
    void restoreConfig() {
        ConfigManager.ConfigData config = Wtmi.configData;
        config.sandwichEffectDurationLevel1 = savedDurations[0];
        config.sandwichEffectDurationLevel2 = savedDurations[1];
        config.sandwichEffectDurationLevel3 = savedDurations[2];
        config.maxConcurrentSandwichEffects = savedMaxEffects;
        config.preventEatingWithMaxEffects = savedPrevent;
    }

    private static Item wtmiItem(String path) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("wtmi", path));
    }

    /**
     * Apple and Bitter Herba Mystica on bread in a table's 12 slots (0-5 ingredients, 6-9
     * condiments, 10 bread, 11 output): Title and Item Drop Power at level 2, Egg Power at level 1.
     */
    private static ItemStack tableSandwich() {
        Container table = new SimpleContainer(12);
        table.setItem(0, new ItemStack(wtmiItem("apple")));
        table.setItem(6, new ItemStack(wtmiItem("bitter_herba_mystica")));
        table.setItem(10, new ItemStack(Items.BREAD));
        // Crafting must report success; the result is then read from slot 11, the output slot.
        assertTrue(SandwichUtil.processSandwichCrafting(List.of(table), 11, 1));
        ItemStack sandwich = table.getItem(11);
        assertEquals(wtmiItem("sandwich"), sandwich.getItem());
        return sandwich;
    }

    private static List<CompoundTag> powers(ItemStack sandwich) {
        // 10 is the NBT compound type, so only compound entries are read; a missing list reads as
        // empty.
        ListTag list = sandwich.get(DataComponents.CUSTOM_DATA).getUnsafe().getList("Powers", 10);
        List<CompoundTag> powers = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            powers.add(list.getCompound(i));
        }
        return powers;
    }

    /** Right-click with the sandwich in the main hand, then server ticks until it is eaten. */
    private static int eat(ServerPlayer player, ItemStack sandwich) {
        player.setItemInHand(InteractionHand.MAIN_HAND, sandwich);
        // The stack put in the hand is the same object the caller holds, so its count can be
        // checked after eating.
        player.gameMode.useItem(player, player.level(), sandwich, InteractionHand.MAIN_HAND);
        assertTrue(player.isUsingItem());
        int ticks = 0;
        while (player.isUsingItem()) {
            server.tickServer();
            // The 200-tick limit turns an eating that never ends into a failure instead of an
            // endless loop.
            assertTrue(++ticks <= 200, "still eating after 200 ticks");
        }
        return ticks;
    }

    private static Set<String> activeEffectIds(ServerPlayer player) {
        return player.getActiveEffects().stream()
                .map(effect -> BuiltInRegistries.MOB_EFFECT.getKey(effect.getEffect().value()).toString())
                .collect(Collectors.toSet());
    }

    @Test
    void eatingATableSandwichWithEggPowerGivesEachPowerAtItsLevelForItsConfiguredDuration() throws Exception {
        ServerPlayer player = TestHost.join("Eater");
        ItemStack sandwich = tableSandwich();
        List<CompoundTag> powers = powers(sandwich);
        assertTrue(powers.stream().anyMatch(power -> power.getString("PowerType").equals("EGG_POWER")
                && power.getString("ElementType").equals("NORMAL")), "Egg Power is stored as NORMAL: " + powers);
        // The sandwich stores levels 1 and 2 only, so the level 3 duration is not used here.
        assertEquals(Set.of(1, 2), powers.stream().map(power -> power.getInt("Level")).collect(Collectors.toSet()));

        assertEquals(32, eat(player, sandwich)); // 1.6 s of eating

        // Indexed by level, with slot 0 unused: a level 2 power expects 2400 ticks.
        int[] durationByLevel = {0, LEVEL_1_TICKS, LEVEL_2_TICKS, LEVEL_3_TICKS};
        assertEquals(powers.size(), player.getActiveEffects().size());
        for (CompoundTag power : powers) {
            int level = power.getInt("Level");
            MobEffectInstance effect = player.getEffect(TestPowers.effect(
                    PowerType.valueOf(power.getString("PowerType")), ElementType.valueOf(power.getString("ElementType"))));
            assertNotNull(effect, "no effect for " + power);
            // Amplifiers count from 0, so level 2 is amplifier 1.
            assertEquals(level - 1, effect.getAmplifier());
            assertEquals(durationByLevel[level], effect.getDuration());
        }
        assertTrue(activeEffectIds(player).contains("wtmi:egg_power_normal"));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty(), "the sandwich is used up");

        ItemStack two = tableSandwich();
        // Eating from a stack of two takes one sandwich and leaves the other in the same stack.
        two.setCount(2);
        eat(TestHost.join("TwoSandwiches"), two);
        assertEquals(1, two.getCount(), "one sandwich is eaten");
    }

    @Test
    void theLoreShowsTheConfiguredDurationsThatEatingGives() {
        ItemStack sandwich = tableSandwich();
        List<String> lore = sandwich.get(DataComponents.LORE).lines().stream().map(Component::getString).toList();
        // Level 1 lasts 1200 ticks, shown as (1:00); level 2 lasts 2400 ticks, shown as (2:00).
        assertTrue(lore.stream().anyMatch(line -> line.contains(" Lv.1 ") && line.endsWith("(1:00)")), lore.toString());
        assertTrue(lore.stream().anyMatch(line -> line.contains(" Lv.2 ") && line.endsWith("(2:00)")), lore.toString());
        for (CompoundTag power : powers(sandwich)) {
            // The stored duration equals level times 1200 only because level 2 is set to twice
            // level 1; a level 3 power would store 4800, not 3600.
            assertEquals(power.getInt("Level") * LEVEL_1_TICKS, power.getInt("Duration"));
        }
    }

    @Test
    void anActiveEffectIsReplacedOnlyByALongerOne() throws Exception {
        ServerPlayer player = TestHost.join("Replacer");
        // Stronger but shorter than the sandwich's Egg Power (level 1): replaced.
        TestPowers.give(player, PowerType.EGG_POWER, ElementType.NORMAL, 2, 100);
        // Weaker but longer than the sandwich's Item Drop Power (level 2): kept.
        TestPowers.give(player, PowerType.ITEM_DROP_POWER, ElementType.ICE, 0, 100_000);

        int ticks = eat(player, tableSandwich());

        MobEffectInstance egg = player.getEffect(TestPowers.effect(PowerType.EGG_POWER, ElementType.NORMAL));
        // The given Egg Power had amplifier 2 but only 100 ticks, fewer than the sandwich's 1200,
        // so it gives way to amplifier 0 for 1200 ticks.
        assertEquals(0, egg.getAmplifier());
        assertEquals(LEVEL_1_TICKS, egg.getDuration());
        MobEffectInstance itemDrop = player.getEffect(TestPowers.effect(PowerType.ITEM_DROP_POWER, ElementType.ICE));
        assertEquals(0, itemDrop.getAmplifier());
        // The given Item Drop Power keeps amplifier 0 even though the sandwich's is level 2,
        // because its 100000 ticks outlast 2400; it counted down once per tick of eating, so 32
        // ticks would leave 99968.
        assertEquals(100_000 - ticks, itemDrop.getDuration());
        // Title Power had no earlier effect and is added at level 2.
        MobEffectInstance title = player.getEffect(TestPowers.effect(PowerType.TITLE_POWER, ElementType.FLYING));
        assertEquals(1, title.getAmplifier());
        assertEquals(LEVEL_2_TICKS, title.getDuration());
    }

    @Test
    void withTheMaximumOfEffectsActiveNothingIsAddedAndThePlayerIsTold() throws Exception {
        ServerPlayer player = TestHost.join("Full");
        // Three effects of 10000 ticks already fill the cap of 3 set in setConfig.
        TestPowers.give(player, PowerType.RAID_POWER, ElementType.FIRE, 0, 10_000);
        TestPowers.give(player, PowerType.TEENSY_POWER, ElementType.BUG, 0, 10_000);
        TestPowers.give(player, PowerType.HUMUNGO_POWER, ElementType.ROCK, 0, 10_000);
        Set<String> before = activeEffectIds(player);

        eat(player, tableSandwich());

        // Eating still runs to the end, as eat requires, but the set of effects is unchanged.
        assertEquals(before, activeEffectIds(player));
        assertEquals(List.of("You already have too many sandwich effects"),
                player.shownMessages.stream().map(Component::getString).toList());

        // Without preventEatingWithMaxEffects the powers are added past the maximum.
        Wtmi.configData.preventEatingWithMaxEffects = false;
        eat(player, tableSandwich());
        // The 3 earlier effects plus the sandwich's 3 make 6.
        assertEquals(6, player.getActiveEffects().size());
        // No new message is shown when the powers are added past the cap.
        assertEquals(1, player.shownMessages.size());
    }

    @Test
    void inCreativeTheSandwichIsNotUsedUp() throws Exception {
        ServerPlayer player = TestHost.join("Creative");
        player.setGameMode(GameType.CREATIVE);
        ItemStack sandwich = tableSandwich();

        eat(player, sandwich);

        assertFalse(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        // In creative the count stays 1 and the hand still holds the sandwich, while the
        // sandwich's three powers are still given.
        assertEquals(1, sandwich.getCount());
        assertEquals(3, player.getActiveEffects().size());
    }
}
