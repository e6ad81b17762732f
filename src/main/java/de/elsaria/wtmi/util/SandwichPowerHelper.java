package de.elsaria.wtmi.util;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Pokemon;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.config.ConfigManager;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Helper class for finding and working with Sandwich Powers on players.
 */
public class SandwichPowerHelper {

    /**
     * Finds an active Sandwich Power effect on the player that matches the specified
     * PowerType and the Elemental Type of the given Pokémon.
     *
     * @param player    The player entity.
     * @param pokemon   The Pokémon entity instance to check type against.
     * @param powerType The PowerType to look for (e.g., ENCOUNTER).
     * @return The matching MobEffectInstance if found, otherwise null.
     */
    @Nullable
    public static MobEffectInstance getMatchingSandwichPower(Player player, Pokemon pokemon, PowerType powerType) {
        // Null input returns null, the same result as "no match", so callers cannot tell the two
        // apart. Only the log shows which one happened.
        if (player == null || pokemon == null || powerType == null) {
            Wtmi.getLogger().error("Null parameters passed to getMatchingSandwichPower");
            return null;
        }

        ElementalType pokemonType1 = pokemon.getPrimaryType();
        ElementalType pokemonType2 = pokemon.getSecondaryType();



        // Iterate through all active effects on the player
        for (MobEffectInstance effectInstance : player.getActiveEffects()) {
            // Check if the active effect is one of our SandwichPowerEffect registry entries
            Holder<MobEffect> effectEntry = effectInstance.getEffect();
            MobEffect effect = effectEntry.value();
            // Effects that are not SandwichPowerEffect are ignored. If several qualify, the first
            // one in getActiveEffects iteration order is returned.
            if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {

                // Check if the power type matches the requested type
                if (sandwichPowerEffect.getPowerType() == powerType) {
                    // Check if the element type of the power matches one of the Pokémon's types
                    ElementalType elementTypeBeingChecked = sandwichPowerEffect.getElementalType();
                    // The element types are compared by identity, so the power's ElementalType
                    // must be the same instance the Pokémon reports. A match on either the primary
                    // or the secondary type is enough.
                    if (elementTypeBeingChecked == pokemonType1 || elementTypeBeingChecked == pokemonType2) {
                        // Found a matching power!
                        return effectInstance; // Return the active effect instance
                    }
                }
            }
        }

        // No matching power found
        return null;
    }

    /**
     * Finds an active Sandwich Power effect on the entity that matches the specified
     * PowerType.
     *
     * @param entity    The living entity.
     * @param powerType The PowerType to look for (e.g., ENCOUNTER).
     * @return The matching MobEffectInstance if found, otherwise null.
     */
    @Nullable
    public static MobEffectInstance getSandwichPower(LivingEntity entity, PowerType powerType) {
        if (entity == null || powerType == null) {
            Wtmi.getLogger().error("Null parameters passed to getSandwichPower");
            return null;
        }

        // Iterate through all active effects on the entity
        for (MobEffectInstance effectInstance : entity.getActiveEffects()) {
            // Check if the active effect is one of our SandwichPowerEffect registry entries
            Holder<MobEffect> effectEntry = effectInstance.getEffect();
            MobEffect effect = effectEntry.value();
            // Element type plays no part here. The first effect with the requested PowerType wins,
            // whatever its element or amplifier.
            if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {
                // Check if the power type matches the requested type
                if (sandwichPowerEffect.getPowerType() == powerType) {
                    // Found a matching power!
                    return effectInstance; // Return the active effect instance
                }
            }
        }

        // No matching power found
        return null;
    }

    /**
     * Calculates the appropriate multiplier or value based on a SandwichPowerEffect instance and
     * the current configuration data.
     *
     * @param sandwichPowerEffect The active SandwichPowerEffect instance.
     * @param configData          The ConfigData holding the scaling values.
     * @param type                The type of value requested ("encounter", "catch", "experience").
     * @return The calculated multiplier or value.
     */
    public static float calculateMultiplier(MobEffectInstance sandwichPowerEffect, ConfigManager.ConfigData configData, String type)  {
        if (sandwichPowerEffect == null || configData == null) {
            Wtmi.getLogger().error("Null parameters passed to calculateMultiplier");
            return 1.0f; // Default value (no effect)
        }

        int amplifier = sandwichPowerEffect.getAmplifier(); // Amplifier is 0-based

        // type must not be null, because the null check above does not cover it. Case is ignored,
        // so "Catch" selects the catch branch.
        return switch (type.toLowerCase()) {
            case "encounter" -> {
                // Only amplifiers 0 to 2 read fixed values. A negative amplifier goes to the else
                // branch and its formula.
                if (amplifier >= 0 && amplifier <= 2) {
                    yield switch (amplifier) {
                        case 0 -> configData.encounterPower.amplifier0;
                        case 1 -> configData.encounterPower.amplifier1;
                        case 2 -> configData.encounterPower.amplifier2;
                        default -> configData.encounterPower.defaultMultiplier;
                    };
                }
                else {
                // The value is defaultMultiplier at amplifier 2 plus increasePerLevel for each
                // step above it. For example, 2.0 + (4 - 2) * 0.5 = 3.0 at amplifier 4. A negative
                // amplifier such as -1 gives 2.0 - 3 * 0.5 = 0.5.
                yield  configData.encounterPower.defaultMultiplier
                        + (amplifier-2)  * configData.encounterPower.increasePerLevel;
                }
            }
            // There is no range guard here, so any amplifier other than 0, 1 or 2, negative ones
            // included, uses the linear formula. For example, base 10 and extra 5 at amplifier 3
            // give 10 + 1 * 5 = 15.
            case "catch" -> {
                    yield switch (amplifier) {
                        case 0 -> configData.catchRatePower.additionalCatchRateAmplifier0;
                        case 1 -> configData.catchRatePower.additionalCatchRateAmplifier1;
                        case 2 -> configData.catchRatePower.additionalCatchRateAmplifier2;
                        default  ->
                                configData.catchRatePower.baseAdditionalCatchRate +
                                        (amplifier - 2) * configData.catchRatePower.extraCatchRatePerAmplifier;
                    };

                }
            case "experience" -> {
               // This works like the catch branch. With base 20 and extra 10, amplifier 5 gives 20
               // + 3 * 10 = 50.
               yield  switch (amplifier) {
                    case 0 -> configData.experiencePower.additionalExpAmplifier0;
                    case 1 -> configData.experiencePower.additionalExpAmplifier1;
                    case 2 -> configData.experiencePower.additionalExpAmplifier2;
                    default -> // For level IV and above
                            configData.experiencePower.baseAdditionalExp +
                                    (amplifier - 2) * configData.experiencePower.extraExpPerAmplifier;
                };
            }
            // An unknown type gets the same neutral 1.0f as null input, so a misspelled type
            // silently has no effect.
            default -> {
                Wtmi.getLogger().warn("Invalid multiplier type requested: {}. Returning 1.0f", type);
                yield 1.0f; // Default value (no effect)
            }
        };
    }

    /**
     * This reads Wtmi.configData on every call. If that field is null, the overload above logs an
     * error and returns 1.0f.
     */
    public static float calculateMultiplier(MobEffectInstance sandwichPowerEffect, String type)  {
        return calculateMultiplier(sandwichPowerEffect, Wtmi.configData, type);
    }
}
