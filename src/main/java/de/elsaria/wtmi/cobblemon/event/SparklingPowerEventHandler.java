/*
 * Raises the shiny chance of a Pokémon that is not player-owned when the player it is computed for
 * has a matching sparkling sandwich-power effect. Registration subscribes to Cobblemon's
 * shiny-chance event at the given priority. Each event then gets calculateSparklingPowerChance
 * attached as a modification function, which receives the current chance, a possibly null player
 * and the Pokémon. The boost counts extra rolls as independent retries: the chance of no shiny
 * over 1 + n rolls is (1 − p)^(1+n). Roll counts come from the shared Wtmi.configData.
 */
package de.elsaria.wtmi.cobblemon.event;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.config.ConfigManager;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import kotlin.Unit;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.jetbrains.annotations.Nullable;

public class SparklingPowerEventHandler {

    public static void registerShinyChanceCalculationEvent(Priority priority) {
        Wtmi.getLogger().info("Registering SparklingPowerEventHandler");

        // The listener runs once per event and returns Unit.INSTANCE because the subscriber is a
        // Kotlin function that returns Unit.
        CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(priority, (ShinyChanceCalculationEvent evt) -> {
            Wtmi.getLogger().debug("[SparklingPower] Subscribing calculation logic for event concerning {}",
                    evt.getPokemon().getSpecies().getName());
            // The modifier is attached to each event, not once globally. The method reference fits
            // the (chance, player, pokemon) shape that addModificationFunction takes.
            evt.addModificationFunction(SparklingPowerEventHandler::calculateSparklingPowerChance);
            return Unit.INSTANCE;
        });

        Wtmi.getLogger().info("SparklingPowerEventHandler Registered");
    }



    public static Float calculateSparklingPowerChance(Float currentChance, @Nullable ServerPlayer player, Pokemon pokemon) {
        // Without a player there are no effects to read, and player-owned Pokémon keep their
        // chance, so both return the incoming value.
        if (player == null || pokemon.isPlayerOwned()) {
            return currentChance;
        }


        // The config is read into a local once, so every roll lookup below uses the same snapshot.
        ConfigManager.ConfigData configData = Wtmi.configData;
        if (configData == null) {
            Wtmi.getLogger().error("[SparklingPower] Cannot apply boost: Wtmi.configData is null!");
            return currentChance; // Rückgabe der ursprünglichen Chance bei Fehler
        }


        // Zero and negative chances both come back as exactly 0, so a negative input does not pass
        // through unchanged.
        if (currentChance <= 0.0f) {
            Wtmi.getLogger().debug("[SparklingPower] Incoming chance is <= 0 ({}). Resulting probability is 0.", currentChance);
            return 0.0f;
        }

        // The incoming chance is either a 1-in-N value or a probability. Values of 1 or more are
        // read as N, e.g. 8192 becomes 1/8192 ≈ 0.000122. The result is given back in the form
        // that came in, and unchanged when no boost applies.
        double baseProbability;
        if (currentChance >= 1.0f) {
            baseProbability = (1d / currentChance.doubleValue());
        } else {
            baseProbability = currentChance.doubleValue();
        }

        Wtmi.getLogger().debug("[SparklingPower] Calculating effect for Player: '{}' on Pokemon: '{}' with base probability: {}",
                player.getGameProfile().getName(),
                pokemon.getSpecies().getName(),
                baseProbability);


        ElementalType primaryType = pokemon.getSpecies().getPrimaryType();
        // The secondary type may be null. In that case the comparison below matches only the
        // primary type, unless the effect's own type is null too.
        ElementalType secondaryType = pokemon.getSpecies().getSecondaryType();

        Wtmi.getLogger().debug("[SparklingPower] Pokemon types: Primary={}, Secondary={}",
                primaryType.getName(),
                secondaryType != null ? secondaryType.getName() : "None");


        // Effects are checked in the order getActiveEffects returns them.
        for (MobEffectInstance effectInstance : player.getActiveEffects()) {
            Holder<MobEffect> effectEntry = effectInstance.getEffect();
            MobEffect effect = effectEntry.value();

            if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {

                if (sandwichPowerEffect.getPowerType() == PowerType.SPARKLING_POWER &&
                        (sandwichPowerEffect.getElementalType() == primaryType || sandwichPowerEffect.getElementalType() == secondaryType))
                {
                    Wtmi.getLogger().debug("[SparklingPower] Found matching Sparkling Power effect for type: {}",
                            sandwichPowerEffect.getElementalType().getName());

                    int amplifier = effectInstance.getAmplifier();

                    // The amplifier is zero-based, and the log shows level = amplifier + 1. Levels
                    // 1 to 3 take fixed config values. Above that the value grows linearly: with
                    // baseAdditionalRolls 3 and extraRollsPerAmplifier 1, amplifier 4 gives 3 +
                    // 2·1 = 5 rolls.
                    int additionalRolls = switch (amplifier) {
                        case 0 -> configData.sparklingPower.additionalRollsAmplifier0;
                        case 1 -> configData.sparklingPower.additionalRollsAmplifier1;
                        case 2 -> configData.sparklingPower.additionalRollsAmplifier2;
                        default -> configData.sparklingPower.baseAdditionalRolls + (amplifier - 2) * configData.sparklingPower.extraRollsPerAmplifier;
                    };


                    // A continue, not a return, lets a later matching effect with positive rolls
                    // still apply.
                    if (additionalRolls <= 0) {
                        Wtmi.getLogger().debug("[SparklingPower] Effect Level {} grants 0 additional rolls. Checking next effect (or stopping if break is intended).", amplifier + 1);
                         continue;
                    }


                    // Worked example: p = 1/8192 with 2 additional rolls gives 1 − (1 − 1/8192)^3
                    // ≈ 0.000366. As a 1-in-N value that is about 1 in 2731.
                    double notShinyProb = 1.0 - baseProbability;
                    double newNotShinyProb = Math.pow(notShinyProb, 1 + additionalRolls);
                    float newShinyProb = (float) (1.0 - newNotShinyProb);

                    Wtmi.getLogger().info("[SparklingPower] Modified shiny probability for '{}': Base={}, New={}, Rolls={}",
                            player.getGameProfile().getName(),
                            baseProbability,
                            newShinyProb,
                            1 + additionalRolls);

                    // The first matching effect with positive rolls decides the result. Effects
                    // are not stacked. A 1-in-N chance is returned as 1-in-N again.
                    return currentChance >= 1.0f ? (float) (1.0 / (1.0 - newNotShinyProb)) : newShinyProb;
                }
            }
        }


        Wtmi.getLogger().debug("[SparklingPower] Finished checking effects. No applicable boost applied. Returning incoming chance: {}",
                currentChance);
        // Reached when no effect matched, or when every matching effect gave zero or fewer rolls.
        return currentChance;
    }
}
