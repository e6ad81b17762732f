/*
 * Raises the catch rate of a Poké Ball throw when the throwing player has an active catching-type
 * sandwich power whose elemental type equals one of the target Pokémon's types. The subscription
 * made in registerPokemonCatchRateEvent sends each catch-rate event to onPokemonCatchRateEvent.
 * That method scans the player's active effects and hands the first matching one to
 * getNewCatchRate. getNewCatchRate turns the effect's amplifier into a multiplier from the shared
 * Wtmi.configData and scales the event's current catch rate by it, so the result builds on
 * whatever rate earlier subscribers left.
 */
package de.elsaria.wtmi.cobblemon.event;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.config.ConfigManager;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import kotlin.Unit;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class CatchingPowerEventHandler {
    public static void registerPokemonCatchRateEvent(Priority priority) {
        Wtmi.getLogger().info("Registering CatchingPowerEventHandler");
        // The given priority decides where this handler runs among other subscribers, and the
        // lambda returns Unit.INSTANCE because the Kotlin event API expects a Unit result.
        CobblemonEvents.POKEMON_CATCH_RATE.subscribe(priority, event -> {
            Wtmi.getLogger().debug("CatchingPowerEventHandler triggered with priority: {}", priority);
            onPokemonCatchRateEvent(event);
            return Unit.INSTANCE;
        });
        Wtmi.getLogger().info("CatchingPowerEventHandler Registered");
    }

    private static void onPokemonCatchRateEvent(PokemonCatchRateEvent event) {
        PokemonEntity pokemonEntity = event.getPokemonEntity();
        Wtmi.getLogger().debug("Caught PokemonCatchRateEvent for Pokémon: {}", pokemonEntity.getDisplayName().getString());
        Pokemon pokemon = pokemonEntity.getPokemon();
        ElementalType primaryType = pokemon.getPrimaryType();
        ElementalType secondaryType = pokemon.getSecondaryType();
        Wtmi.getLogger().debug("Pokémon types: Primary={}, Secondary={}", primaryType.getName(), secondaryType != null ? secondaryType.getName() : "None");

        LivingEntity thrower = event.getThrower();
        // Only players carry the effects checked here; any other thrower leaves the catch rate
        // unchanged.
        if (thrower instanceof Player player) {
            Wtmi.getLogger().debug("Thrower is a player: {}", player.getName().getString());
            for (MobEffectInstance effectInstance : player.getActiveEffects()) {
                Wtmi.getLogger().debug("Checking player status effect: {}", effectInstance.getEffect());
                Holder<MobEffect> effectEntry = effectInstance.getEffect();
                MobEffect effect = effectEntry.value();
                if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {
                    Wtmi.getLogger().debug("Effect is a SandwichPowerEffect");
                    // Types are compared by reference, and a single-typed Pokémon has a null
                    // secondary type, so for it the second comparison is made against null.
                    if (sandwichPowerEffect.getPowerType() == PowerType.CATCHING_POWER &&
                            (sandwichPowerEffect.getElementalType() == primaryType || sandwichPowerEffect.getElementalType() == secondaryType)) {
                        Wtmi.getLogger().debug("Found matching Catching Power effect for type: {}", sandwichPowerEffect.getElementalType().getName());
                        float newCatchRate = getNewCatchRate(event, effectInstance);
                        Wtmi.getLogger().debug("Original catch rate: {}, New catch rate: {}", event.getCatchRate(), newCatchRate);
                        event.setCatchRate(newCatchRate);
                        // Returning here applies at most one matching effect per throw, even if
                        // the player holds several.
                        return;
                    } else {
                        Wtmi.getLogger().debug("SandwichPowerEffect either not Catching Power or type mismatch. Power: {}, Type: {}", sandwichPowerEffect.getPowerType(), sandwichPowerEffect.getElementalType().getName());
                    }
                } else {
                    Wtmi.getLogger().debug("Is not instance of Sandwichpower");
                }
            }
        } else {
            Wtmi.getLogger().debug("Thrower is not a player.");
        }
    }

    private static float getNewCatchRate(PokemonCatchRateEvent event, MobEffectInstance effectInstance) {
        int amplifier = effectInstance.getAmplifier();
        Wtmi.getLogger().debug("Catching Power amplifier level: {}", amplifier);

        float multiplier;
        ConfigManager.ConfigData configData = Wtmi.configData;

        // Without loaded config the multiplier falls back to a fixed 1.1, which means a 10% higher
        // catch rate.
        if (configData == null) {
            Wtmi.getLogger().error("ConfigData is null!  Defaulting to baseAdditionalCatchRate.");
            multiplier = 1.1f;
        } else {
            // Amplifiers 0 to 2 read their own config values; from 3 up the value grows linearly,
            // so amplifier 4 gives baseAdditionalCatchRate + 2 * extraCatchRatePerAmplifier.
            multiplier = switch (amplifier) {
                case 0 -> configData.catchRatePower.additionalCatchRateAmplifier0;
                case 1 -> configData.catchRatePower.additionalCatchRateAmplifier1;
                case 2 -> configData.catchRatePower.additionalCatchRateAmplifier2;
                default -> configData.catchRatePower.baseAdditionalCatchRate + ((amplifier - 2) * configData.catchRatePower.extraCatchRatePerAmplifier);
            };
        }

        Wtmi.getLogger().debug("Catch rate multiplier: {}", multiplier);
        // The config value acts as a factor, not an addend: a rate of 45 with a multiplier of 1.5
        // becomes 67.5.
        return event.getCatchRate() * multiplier;
    }
}
