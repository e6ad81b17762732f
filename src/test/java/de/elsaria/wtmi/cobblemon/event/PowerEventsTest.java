/*
 * Emits Cobblemon's catch rate, experience, loot drop and shiny chance events directly and checks
 * how the mod's subscribers change them. A change happens only when a player has the matching
 * power effect and the target's primary or secondary type matches the power's element. Expected
 * factors come from the live config fields, so the assertions follow whatever values the config
 * holds. Each test joins its own player, so effects given in one test do not reach another.
 */
package de.elsaria.wtmi.cobblemon.event;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.drop.DropEntry;
import com.cobblemon.mod.common.api.drop.DropTable;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedPostEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedPreEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.pokemon.experience.BattleExperienceSource;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.TestPowers;
import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.config.ConfigManager;
import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The Cobblemon events that Wtmi.registerCobblemonEventListener subscribed to at start, emitted as
 * Cobblemon does.
 */
class PowerEventsTest {
    private static ConfigManager.ConfigData config;

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
        // Captured once after the server starts, so all tests read the same configuration object.
        config = Wtmi.configData;
    }

    private static float catchRate(PokemonEntity target, LivingEntity thrower, float rate) {
        PokemonCatchRateEvent event = new PokemonCatchRateEvent(target, thrower, rate);
        CobblemonEvents.POKEMON_CATCH_RATE.emit(event);
        // The subscribers change the event in place, so the rate is read back only after emit
        // returns.
        return event.getCatchRate();
    }

    @Test
    void catchingPowerMultipliesTheCatchRateOfAMatchingPokemon() throws Exception {
        ServerPlayer player = TestHost.join("Catcher");
        TestPowers.give(player, PowerType.CATCHING_POWER, ElementType.FAIRY, 0, 10_000);
        PokemonEntity marill = TestPowers.sendOut(TestPowers.pokemon("Marill", ElementType.WATER, ElementType.FAIRY));
        PokemonEntity clefairy = TestPowers.sendOut(TestPowers.pokemon("Clefairy", ElementType.FAIRY, null));
        PokemonEntity growlithe = TestPowers.sendOut(TestPowers.pokemon("Growlithe", ElementType.FIRE, null));

        // A subscriber at the lowest priority hears of the event after the mod's (highest) one.
        List<Float> seenLast = new ArrayList<>();
        // The filter on marill keeps the later calls for other targets out of the list.
        CobblemonEvents.POKEMON_CATCH_RATE.subscribe(Priority.LOWEST, event -> {
            if (event.getPokemonEntity() == marill) {
                seenLast.add(event.getCatchRate());
            }
            return Unit.INSTANCE;
        });

        float amplifier0 = config.catchRatePower.additionalCatchRateAmplifier0;
        assertEquals(10 * amplifier0, catchRate(marill, player, 10), 1e-4f); // secondary type
        // The list holds exactly one value, the already multiplied rate, which shows that the
        // lowest-priority subscriber ran once and after the change.
        assertEquals(List.of(10 * amplifier0), seenLast);
        assertEquals(10 * amplifier0, catchRate(clefairy, player, 10), 1e-4f); // primary type
        assertEquals(10, catchRate(growlithe, player, 10), 0f);
        // The thrower here is the Growlithe entity, not a player, so the rate stays at 10.
        assertEquals(10, catchRate(clefairy, growlithe, 10), 0f); // not thrown by a player

        // The old effect is removed first, so the new one is applied at amplifier 3 rather than
        // combined with the amplifier-0 effect.
        player.removeEffect(TestPowers.effect(PowerType.CATCHING_POWER, ElementType.FAIRY));
        TestPowers.give(player, PowerType.CATCHING_POWER, ElementType.FAIRY, 3, 10_000);
        // At amplifier 3, the expected factor is baseAdditionalCatchRate plus one
        // extraCatchRatePerAmplifier, rather than a per-level field like
        // additionalCatchRateAmplifier0.
        float amplifier3 = config.catchRatePower.baseAdditionalCatchRate + config.catchRatePower.extraCatchRatePerAmplifier;
        assertEquals(10 * amplifier3, catchRate(clefairy, player, 10), 1e-4f);
    }

    @Test
    void expPointPowerMultipliesExperienceFromAWildBattleAgainstAMatchingPokemon() throws Exception {
        ServerPlayer player = TestHost.join("Trainer");
        TestPowers.give(player, PowerType.EXP_POINT_POWER, ElementType.POISON, 1, 10_000);
        Pokemon own = TestPowers.pokemon("Pikachu", ElementType.ELECTRIC, null);
        // Only a player-owned Pokémon gains experience here; Oddish matches the poison power
        // through its secondary type.
        own.setPlayerOwned(true);
        BattlePokemon oddish = new BattlePokemon(TestPowers.pokemon("Oddish", ElementType.GRASS, ElementType.POISON));
        BattlePokemon vulpix = new BattlePokemon(TestPowers.pokemon("Vulpix", ElementType.FIRE, null));

        BattleExperienceSource matching = new BattleExperienceSource(new PokemonBattle(List.of(player), List.of(oddish)), List.of(oddish));
        ExperienceGainedPreEvent pre = new ExperienceGainedPreEvent(own, matching, 100);
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.emit(pre);
        // Experience is an integer, so the expected value is 100 times the factor, rounded.
        assertEquals(Math.round(100 * config.experiencePower.additionalExpAmplifier1), pre.getExperience());
        // The post event carries the boosted amount, a level change from 5 to 6 and an empty set,
        // and its subscribers must handle it without throwing.
        assertDoesNotThrow(() -> CobblemonEvents.EXPERIENCE_GAINED_EVENT_POST.emit(
                new ExperienceGainedPostEvent(own, matching, pre.getExperience(), 5, 6, Set.of())));

        BattleExperienceSource otherType = new BattleExperienceSource(new PokemonBattle(List.of(player), List.of(vulpix)), List.of(vulpix));
        ExperienceGainedPreEvent unchanged = new ExperienceGainedPreEvent(own, otherType, 100);
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.emit(unchanged);
        assertEquals(100, unchanged.getExperience());

        // No wild Pokémon in the battle: not player versus wild.
        BattleExperienceSource notWild = new BattleExperienceSource(new PokemonBattle(List.of(player), List.of()), List.of(oddish));
        ExperienceGainedPreEvent notPvW = new ExperienceGainedPreEvent(own, notWild, 100);
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.emit(notPvW);
        assertEquals(100, notPvW.getExperience());
    }

    private static List<DropEntry> drop(ServerPlayer player, PokemonEntity entity, List<DropEntry> drops) {
        LootDroppedEvent event = new LootDroppedEvent(new DropTable(), player, entity, drops);
        CobblemonEvents.LOOT_DROPPED.emit(event);
        return event.getDrops();
    }

    @Test
    void itemDropPowerDuplicatesTheDropsOfAMatchingPokemon() throws Exception {
        ServerPlayer player = TestHost.join("Looter");
        PokemonEntity diglett = TestPowers.sendOut(TestPowers.pokemon("Diglett", ElementType.GROUND, null));
        PokemonEntity pidgey = TestPowers.sendOut(TestPowers.pokemon("Pidgey", ElementType.NORMAL, ElementType.FLYING));
        // The two entries report chances of 100 and 0, so any copy that is rolled either always or
        // never stays.
        DropEntry always = () -> 100f;
        DropEntry never = () -> 0f;
        // Below 100 %, but at least 100 % once multiplied by the amplifier-2 value.
        float chance = 101f / config.itemDropPower.additionalItemDropAmplifier2;
        DropEntry likely = () -> chance;

        TestPowers.give(player, PowerType.ITEM_DROP_POWER, ElementType.GROUND, 0, 10_000);
        // At amplifier 0, each entry gets one extra copy that is rolled by its own chance, so only
        // the 100% entry is added again.
        assertEquals(List.of(always, never, always), drop(player, diglett, List.of(always, never)));
        assertEquals(List.of(always, never), drop(player, pidgey, List.of(always, never)));
        // Without a player, the drops pass through unchanged.
        assertEquals(List.of(always, never), drop(null, diglett, List.of(always, never)));

        player.removeEffect(TestPowers.effect(PowerType.ITEM_DROP_POWER, ElementType.GROUND));
        TestPowers.give(player, PowerType.ITEM_DROP_POWER, ElementType.GROUND, 2, 10_000);
        // Each of 50 entries is rolled on its own; only the multiplied chance makes all 50 certain.
        assertEquals(100, drop(player, diglett, Collections.nCopies(50, likely)).size());

        // Above amplifier 2: amplifier - 1 guaranteed copies of each entry.
        player.removeEffect(TestPowers.effect(PowerType.ITEM_DROP_POWER, ElementType.GROUND));
        TestPowers.give(player, PowerType.ITEM_DROP_POWER, ElementType.GROUND, 3, 10_000);
        List<DropEntry> drops = drop(player, diglett, List.of(always, never));
        // Amplifier 3 adds two unrolled copies of each entry, so 2 entries become 6 and even the
        // 0% entry appears three times.
        assertEquals(6, drops.size());
        assertEquals(3, Collections.frequency(drops, always));
        assertEquals(3, Collections.frequency(drops, never));
    }

    private static float shinyChance(float baseChance, Pokemon pokemon, ServerPlayer player) {
        ShinyChanceCalculationEvent event = new ShinyChanceCalculationEvent(baseChance, pokemon);
        CobblemonEvents.SHINY_CHANCE_CALCULATION.emit(event);
        // calculate turns the adjusted event into the chance for the given player, which may be
        // null.
        return event.calculate(player);
    }

    @Test
    void sparklingPowerGivesTheChanceOfAShinyInItsExtraRolls() throws Exception {
        ServerPlayer player = TestHost.join("Sparkler");
        TestPowers.give(player, PowerType.SPARKLING_POWER, ElementType.DRAGON, 1, 10_000);
        Pokemon dratini = TestPowers.pokemon("Dratini", ElementType.DRAGON, null);
        Pokemon altaria = TestPowers.pokemon("Altaria", ElementType.FLYING, ElementType.DRAGON);
        Pokemon magikarp = TestPowers.pokemon("Magikarp", ElementType.WATER, null);

        // The base roll plus the configured extra rolls at amplifier 1.
        int rolls = 1 + config.sparklingPower.additionalRollsAmplifier1;
        // 1 in 8192 comes back as 1 in N, about 2731 with three rolls.
        float boosted = (float) (1.0 / (1.0 - Math.pow(1.0 - 1.0 / 8192, rolls)));
        assertEquals(boosted, shinyChance(8192f, dratini, player), 0f);
        assertEquals(boosted, shinyChance(8192f, altaria, player), 0f);
        // A base below 1 is taken as a probability itself, so 0.01 becomes 1 minus 0.99 to the
        // power of the roll count.
        assertEquals((float) (1.0 - Math.pow(0.99, rolls)), shinyChance(0.01f, dratini, player), 1e-7f); // a probability
        assertEquals(8192f, shinyChance(8192f, magikarp, player), 0f); // other type: unchanged
        assertEquals(8192f, shinyChance(8192f, dratini, null), 0f);

        Pokemon owned = TestPowers.pokemon("Dragonair", ElementType.DRAGON, null);
        owned.setPlayerOwned(true);
        // A player-owned Pokémon keeps its base chance even when it matches the power's type.
        assertEquals(8192f, shinyChance(8192f, owned, player), 0f);
    }
}
