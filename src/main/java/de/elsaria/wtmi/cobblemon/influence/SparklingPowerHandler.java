/*
 * Gives a spawning Pokémon extra chances to be shiny when the handler's player has a Sparkling
 * Power sandwich effect whose elemental type matches one of the species' types. affectAction reads
 * the species name from the spawn's properties and looks up the species. It then scans the
 * player's active effects and turns the first matching effect's amplifier into a number of extra
 * rolls from the sparklingPower config. If any roll passes, it sets the shiny flag on those same
 * properties.
 */
package de.elsaria.wtmi.cobblemon.influence;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnAction;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.jetbrains.annotations.NotNull;

public class SparklingPowerHandler extends SpawningInfluences {
    /**
     * The player goes to SpawningInfluences, and affectAction reads it back through the inherited
     * player field.
     */
    public SparklingPowerHandler(@NotNull final ServerPlayer player) {
        super(player);
        Wtmi.getLogger().debug("SparklingPowerSpawningInfluence created for player: {}", player.getName().getString());
    }

    @Override
    public void affectAction(@NotNull final SpawnAction<?> spawnAction) {
        if (spawnAction instanceof final PokemonSpawnAction pokemonSpawnAction) {
            final PokemonProperties pokemonProperties = pokemonSpawnAction.getProps();
            final String pokemonSpeciesName = pokemonProperties.getSpecies();
            // This is only checked when the JVM runs with assertions enabled.
            assert pokemonSpeciesName != null;

            // When the lookup gives null, the whole effect scan is skipped and the spawn stays
            // unchanged.
            final Species species = PokemonSpecies.INSTANCE.getByName(pokemonSpeciesName);
            // The global shiny rate is the denominator of each roll's odds: with a rate of 100, a
            // roll passes when nextFloat is below 0.01.
            final float shinyRate = Cobblemon.config.getShinyRate();
            Wtmi.getLogger().debug("Affecting spawn action for Pokémon: {}, Shiny Rate: {}", pokemonSpeciesName, shinyRate);

            if (species != null) {
                final ElementalType primaryType = species.getPrimaryType();
                final ElementalType secondaryType = species.getSecondaryType();

                Wtmi.getLogger().debug("Pokémon types - Primary: {}, Secondary: {}", primaryType.getName(), (secondaryType != null ? secondaryType.getName() : "None"));

                // Check each effect that the player has active
                for (final MobEffectInstance effectInstance : player.getActiveEffects()) {
                    final Holder<MobEffect> effectEntry = effectInstance.getEffect();
                    final MobEffect effect = effectEntry.value();

                    // The type match compares ElementalType objects by reference, against both the
                    // primary and the secondary type.
                    if (effect instanceof final SandwichPowerEffect sandwichPowerEffect &&
                            sandwichPowerEffect.getPowerType() == PowerType.SPARKLING_POWER &&
                            (sandwichPowerEffect.getElementalType() == primaryType || sandwichPowerEffect.getElementalType() == secondaryType)) {

                        // Get the amplifier of the effect to determine the number of additional shiny rolls
                        final int amplifier = effectInstance.getAmplifier();

                        Wtmi.getLogger().debug("Found Sparkling Power effect matching Pokémon type: {}", sandwichPowerEffect.getElementalType().getName());

                        // Determine the number of additional shiny rolls based on the amplifier
                        final int additionalRolls = switch (amplifier) {
                            case 0 -> Wtmi.configData.sparklingPower.additionalRollsAmplifier0; // 1st Amplifier
                            case 1 -> Wtmi.configData.sparklingPower.additionalRollsAmplifier1; // 2nd Amplifier
                            case 2 -> Wtmi.configData.sparklingPower.additionalRollsAmplifier2; // 3rd Amplifier
                            // From amplifier 3 up, the count grows linearly: with
                            // baseAdditionalRolls 3 and extraRollsPerAmplifier 2, amplifier 4
                            // gives 3 + (4 - 2) * 2 = 7 rolls.
                            default -> (Wtmi.configData.sparklingPower.baseAdditionalRolls +
                                    ((amplifier - 2) * Wtmi.configData.sparklingPower.extraRollsPerAmplifier)); // Scaling with amplifier
                        };

                        Wtmi.getLogger().debug("Additional shiny rolls for amplifier {}: {}", amplifier, additionalRolls);

                        // Attempt to roll for a shiny
                        for (int i = 0; i < additionalRolls; i++) {
                            // Rolls are independent: with rate 100 and 3 rolls, the chance of at
                            // least one success is 1 - 0.99^3, about 2.97%. A count of zero or
                            // less runs no roll.
                            if (player.getRandom().nextFloat() < (1.0f / shinyRate)) {
                                pokemonProperties.setShiny(true);
                                Wtmi.getLogger().info("Pokémon set to shiny due to Sparkling Power effect.");
                                // Stopping at the first success means the remaining rolls and
                                // effects are never evaluated.
                                return; // Exit after setting it to shiny
                            }
                        }

                        // Because this returns, only the first matching Sparkling Power effect in
                        // the player's list is used, even when its rolls all fail and another
                        // matching effect is active.
                        return;  // No additional effect needed if no shiny roll succeeded
                    }
                }
            }
        } else {
            Wtmi.getLogger().debug("Spawn action is not a PokemonSpawnAction, skipping SparklingPowerSpawningInfluence.");
        }
    }
}
