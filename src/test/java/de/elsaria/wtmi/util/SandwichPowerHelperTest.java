/*
 * Checks SandwichPowerHelper on a live player. The helper finds the active sandwich effect of a
 * power kind, finds one whose element matches a Pokémon's types, and turns an effect's amplifier
 * into a multiplier from the config. Expected multipliers are read from Wtmi.configData itself, so
 * the test passes whatever numbers the config holds.
 */
package de.elsaria.wtmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cobblemon.mod.common.pokemon.Pokemon;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.TestPowers;
import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.config.ConfigManager;
import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SandwichPowerHelperTest {

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
    }

    @Test
    void findsTheActivePowerOfAKindAndTheOneMatchingAPokemon() throws Exception {
        ServerPlayer player = TestHost.join("Helped");
        assertNull(SandwichPowerHelper.getSandwichPower(player, PowerType.CATCHING_POWER));
        // A Raid Power of the same element is given first, so the lookup has to go by power kind
        // and not by element alone.
        TestPowers.give(player, PowerType.RAID_POWER, ElementType.WATER, 0, 10_000);
        MobEffectInstance catching = TestPowers.give(player, PowerType.CATCHING_POWER, ElementType.WATER, 1, 10_000);

        assertSame(catching, SandwichPowerHelper.getSandwichPower(player, PowerType.CATCHING_POWER));
        assertNull(SandwichPowerHelper.getSandwichPower(player, PowerType.ENCOUNTER_POWER));

        Pokemon psyduck = TestPowers.pokemon("Psyduck", ElementType.WATER, null);
        Pokemon quagsire = TestPowers.pokemon("Quagsire", ElementType.GROUND, ElementType.WATER);
        Pokemon charmander = TestPowers.pokemon("Charmander", ElementType.FIRE, null);
        assertSame(catching, SandwichPowerHelper.getMatchingSandwichPower(player, psyduck, PowerType.CATCHING_POWER));
        // Quagsire matches through its second type, so either type counts.
        assertSame(catching, SandwichPowerHelper.getMatchingSandwichPower(player, quagsire, PowerType.CATCHING_POWER));
        // Charmander is Fire, so the Water catching power does not match it.
        assertNull(SandwichPowerHelper.getMatchingSandwichPower(player, charmander, PowerType.CATCHING_POWER));
        // A matching type is not enough when no effect of the requested kind is active.
        assertNull(SandwichPowerHelper.getMatchingSandwichPower(player, psyduck, PowerType.ENCOUNTER_POWER));
    }

    /**
     * The effect is always Encounter Power; only the kind string picks which settings are read, as
     * the catch and experience checks show.
     */
    private static float multiplier(int amplifier, String kind) {
        MobEffectInstance effect = new MobEffectInstance(TestPowers.effect(PowerType.ENCOUNTER_POWER, ElementType.NORMAL), 100, amplifier);
        return SandwichPowerHelper.calculateMultiplier(effect, kind);
    }

    @Test
    void givesTheConfiguredMultiplierForEachKindAndAmplifier() {
        ConfigManager.ConfigData config = Wtmi.configData;
        // Amplifiers 0-2 read their own values; above 2 the value grows per amplifier.
        ConfigManager.ConfigData.EncounterPowerSettings encounter = config.encounterPower;
        assertEquals(encounter.amplifier0, multiplier(0, "encounter"));
        assertEquals(encounter.amplifier1, multiplier(1, "encounter"));
        assertEquals(encounter.amplifier2, multiplier(2, "encounter"));
        // Amplifier 4 is two steps above 2, so the value is the default plus twice the per-level
        // increase; the tolerance absorbs float rounding.
        assertEquals(encounter.defaultMultiplier + 2 * encounter.increasePerLevel, multiplier(4, "encounter"), 1e-6f);

        ConfigManager.ConfigData.CatchRatePowerSettings catchRate = config.catchRatePower;
        assertEquals(catchRate.additionalCatchRateAmplifier0, multiplier(0, "catch"));
        assertEquals(catchRate.additionalCatchRateAmplifier1, multiplier(1, "catch"));
        assertEquals(catchRate.additionalCatchRateAmplifier2, multiplier(2, "catch"));
        assertEquals(catchRate.baseAdditionalCatchRate + 2 * catchRate.extraCatchRatePerAmplifier, multiplier(4, "catch"), 1e-6f);

        ConfigManager.ConfigData.ExperiencePowerSettings experience = config.experiencePower;
        assertEquals(experience.additionalExpAmplifier0, multiplier(0, "experience"));
        assertEquals(experience.additionalExpAmplifier1, multiplier(1, "experience"));
        assertEquals(experience.additionalExpAmplifier2, multiplier(2, "experience"));
        assertEquals(experience.baseAdditionalExp + 2 * experience.extraExpPerAmplifier, multiplier(4, "experience"), 1e-6f);

        // An unknown kind gives the neutral 1.0, and so does a null effect on the next line.
        assertEquals(1.0f, multiplier(1, "unknown"));
        assertEquals(1.0f, SandwichPowerHelper.calculateMultiplier(null, "catch"));
    }
}
