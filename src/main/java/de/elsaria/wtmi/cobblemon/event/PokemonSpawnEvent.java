/*
 * Picks a size for each Pokemon spawned by a PlayerSpawner, in response to Cobblemon's entity
 * spawn event. Sizes are integers from 0 to 255, drawn from weighted bands in the config, and
 * mapped linearly onto the float range MIN_SCALE to MAX_SCALE. If the causing player carries a
 * SandwichPowerEffect whose elemental type matches one of the Pokemon's types, the Teensy or
 * Humungo table for that effect's amplifier is used. Otherwise the default table is used.
 * registerPokemonSpawnEvent must run first, since it both subscribes the handler and loads the
 * float bounds that the conversions read.
 */
package de.elsaria.wtmi.cobblemon.event;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import java.util.Objects;
import java.util.Random;

import kotlin.Unit;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

public class PokemonSpawnEvent {

    /**
     * These bounds stay 0 until registerPokemonSpawnEvent copies them from the config, and
     * scaleToFloat and floatToScale read them on every call.
     */
    private static float MIN_SCALE;
    private static float MAX_SCALE;

    // --- Constants ---
    private static final int MIN_SCALE_INT = 0;
    private static final int MAX_SCALE_INT = 255;

    public static void registerPokemonSpawnEvent(Priority priority) {
        Wtmi.getLogger().info("Registering PokemonSpawnEvent with priority: {}", priority);
        // The subscribe callback expects a Kotlin function returning Unit, so the lambda returns
        // Unit.INSTANCE after handling the event.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(priority, event -> {
            onPokemonSpawn(event);
            return Unit.INSTANCE;
        });


        // The bounds are read once, at registration, so later config changes have no effect on
        // them until this method runs again.
        MAX_SCALE = Wtmi.configData.pokemonSizesMAX_SCALE;
        MIN_SCALE = Wtmi.configData.pokemonSizesMIN_SCALE;
        Wtmi.getLogger().debug("Applied {} MAX_SCALE SETTING |  Result : {}", Wtmi.configData.pokemonSizesMAX_SCALE, MAX_SCALE);
        Wtmi.getLogger().debug("Applied {} MIN_SCALE SETTING |  Result : {}", Wtmi.configData.pokemonSizesMIN_SCALE, MIN_SCALE);

    }

    public static void onPokemonSpawn(SpawnEvent<PokemonEntity> event) {
        // If method_5476() returns null, requireNonNull throws here, before any scaling is done.
        Wtmi.getLogger().debug("PokemonSpawnEvent triggered for: {}", Objects.requireNonNull(event.getEntity().method_5476()).getString());

        PokemonEntity pokemonEntity = event.getEntity();
        Pokemon pokemon = pokemonEntity.getPokemon();
        ElementalType pokemonPrimaryType = pokemon.getPrimaryType();
        ElementalType pokemonSecondaryType = pokemon.getSecondaryType();

        // Every path that later stores a size first reassigns scale, so this initial value is only
        // logged.
        int scale = floatToScale(pokemon.getScaleModifier());
        Wtmi.getLogger().debug("Initial Pokemon scale (int): {}", scale);

        Spawner spawner = event.getCtx().getSpawner();
        boolean effectApplied = false;

        // Spawns from any other kind of spawner fall through both blocks below and keep the scale
        // modifier they already have.
        if (spawner instanceof PlayerSpawner playerSpawner) {
            Wtmi.getLogger().debug("Pokemon spawned by PlayerSpawner");

            class_3222 serverPlayerEntity = playerSpawner.getCauseEntity();
            assert serverPlayerEntity != null;

            for (class_1293 effectInstance : serverPlayerEntity.method_6026()) {
                class_6880<class_1291> effectEntry = effectInstance.method_5579();
                class_1291 effect = effectEntry.comp_349();

                // Only SandwichPowerEffect instances are considered, and the first one that
                // matches and has a Teensy or Humungo power type wins because of the break below.
                if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {
                    PowerType powerType = sandwichPowerEffect.getPowerType();
                    ElementalType effectType = sandwichPowerEffect.getElementalType();
                    int amplifier = effectInstance.method_5578();

                    Wtmi.getLogger().debug("Player has SandwichPowerEffect: {}, PowerType: {}, ElementalType: {}, Amplifier: {}",
                            effect.method_5560().getString(), powerType, effectType, amplifier);

                    // A match on either the primary or the secondary type is enough. An effect
                    // with a matching type but another PowerType leaves effectApplied false, so
                    // the loop keeps looking.
                    if (effectType == pokemonPrimaryType || effectType == pokemonSecondaryType) {
                        if (powerType == PowerType.TEENSY_POWER) {
                            scale = getTeensyScale(amplifier);
                            Wtmi.getLogger().debug("Applying Teensy Power. New scale (int): {}", scale);
                            effectApplied = true;
                        } else if (powerType == PowerType.HUMUNGO_POWER) {
                            scale = getHumungoScale(amplifier);
                            Wtmi.getLogger().debug("Applying Humungo Power. New scale (int): {}", scale);
                            effectApplied = true;
                        }

                        if (effectApplied) {
                            pokemon.setScaleModifier(scaleToFloat(scale));
                            // Aspects and form are refreshed only on this effect path. The default
                            // path below only sets the modifier.
                            pokemon.updateAspects();
                            pokemon.updateForm();
                            Wtmi.getLogger().debug("Pokemon scale updated and form refreshed.");
                            break;
                        }
                    }
                }
            }
        }

        // This runs when no effect was applied, including when the player has no effects at all,
        // so every player-caused spawn gets a freshly rolled size.
        if (spawner instanceof PlayerSpawner && !effectApplied) {
            Wtmi.getLogger().debug("No SandwichPowerEffect applied, calculating default scale.");
            scale = getDefaultScale();
            Wtmi.getLogger().debug("Default scale calculated (int): {}", scale);
            pokemon.setScaleModifier(scaleToFloat(scale));
        }
    }

    /**
     * Rolls a value in [0, 100) and walks the configured band weights as running totals; the first
     * total that is at least the roll picks the band. For example, with XXXS 1 and XXS 4 the
     * thresholds are 1 and 5, so a roll of 3.2 returns a random value in 1 to 30. When the weights
     * sum to less than 100, rolls above the last total return 255. When they sum to more, the
     * later bands are reached less often or never.
     */
    private static int getDefaultScale() {
        float randomValue = new Random().nextFloat() * 100;
        Wtmi.getLogger().debug("Generated random value for default scale: {}", randomValue);

        float cumulative = 0;
        cumulative += Wtmi.configData.defaultScale.XXXS;
        float xxxsMax = cumulative;
        cumulative += Wtmi.configData.defaultScale.XXS;
        float xxsMax = cumulative;
        cumulative += Wtmi.configData.defaultScale.XS;
        float xsMax = cumulative;
        cumulative += Wtmi.configData.defaultScale.S;
        float sMax = cumulative;
        cumulative += Wtmi.configData.defaultScale.M;
        float mMax = cumulative;
        cumulative += Wtmi.configData.defaultScale.L;
        float lMax = cumulative;
        cumulative += Wtmi.configData.defaultScale.XL;
        float xlMax = cumulative;
        cumulative += Wtmi.configData.defaultScale.XXL;
        float xxlMax = cumulative;

        Wtmi.getLogger().debug("Default scale thresholds - XXXS: {}, XXS: {}, XS: {}, S: {}, M: {}, L: {}, XL: {}, XXL: {}",
                xxxsMax, xxsMax, xsMax, sMax, mMax, lMax, xlMax, xxlMax);

        // The smallest and largest bands are single points, 0 and 255, while the bands between
        // them are inclusive ranges of integers.
        if (randomValue <= xxxsMax) return MIN_SCALE_INT; // XXXS
        if (randomValue <= xxsMax) return randomIntFromRange(1, 30); // XXS
        if (randomValue <= xsMax) return randomIntFromRange(31, 60); // XS
        if (randomValue <= sMax) return randomIntFromRange(61, 99); // S
        if (randomValue <= mMax) return randomIntFromRange(100, 159); // M
        if (randomValue <= lMax) return randomIntFromRange(160, 195); // L
        if (randomValue <= xlMax) return randomIntFromRange(196, 241); // XL
        if (randomValue <= xxlMax) return randomIntFromRange(242, 254); // XXL
         return MAX_SCALE_INT; // XXXL
    }

    /**
     * Works like getDefaultScale but only over the small bands, with a separate weight table for
     * each amplifier from 0 to 2. Any roll above the XS total returns 61 to 99, so no result
     * exceeds 99. Other amplifier values log a warning and return 127.
     */
    private static int getTeensyScale(int amplifier) {
        float randomValue = new Random().nextFloat() * 100;
        Wtmi.getLogger().debug("Generated random value for Teensy scale: {} with amplifier: {}", randomValue, amplifier);

        switch (amplifier)  {
            case 0 -> {
                float cumulative = 0;
                cumulative += Wtmi.configData.teensyScale.amplifier0.XXXS;
                float xxxsMax = cumulative;
                cumulative += Wtmi.configData.teensyScale.amplifier0.XXS;
                float xxsMax = cumulative;
                cumulative += Wtmi.configData.teensyScale.amplifier0.XS;
                float xsMax = cumulative;

                Wtmi.getLogger().debug("Teensy scale thresholds (Lv. 1) - XXXS: {}, XXS: {}, XS: {}",
                        xxxsMax, xxsMax, xsMax);

                if (randomValue <= xxxsMax) return MIN_SCALE_INT;
                if (randomValue <= xxsMax) return randomIntFromRange(1, 30);
                if (randomValue <= xsMax) return randomIntFromRange(31, 60);
                return randomIntFromRange(61, 99);
            }
            case 1 -> {
                float cumulative = 0;
                cumulative += Wtmi.configData.teensyScale.amplifier1.XXXS;
                float xxxsMax = cumulative;
                cumulative += Wtmi.configData.teensyScale.amplifier1.XXS;
                float xxsMax = cumulative;
                cumulative += Wtmi.configData.teensyScale.amplifier1.XS;
                float xsMax = cumulative;

                Wtmi.getLogger().debug("Teensy scale thresholds (Lv. 2) - XXXS: {}, XXS: {}, XS: {}",
                        xxxsMax, xxsMax, xsMax);

                if (randomValue <= xxxsMax) return MIN_SCALE_INT;
                if (randomValue <= xxsMax) return randomIntFromRange(1, 30);
                if (randomValue <= xsMax) return randomIntFromRange(31, 60);
                return randomIntFromRange(61, 99);
            }
            case 2 -> {
                float cumulative = 0;
                cumulative += Wtmi.configData.teensyScale.amplifier2.XXXS;
                float xxxsMax = cumulative;
                cumulative += Wtmi.configData.teensyScale.amplifier2.XXS;
                float xxsMax = cumulative;
                cumulative += Wtmi.configData.teensyScale.amplifier2.XS;
                float xsMax = cumulative;

                Wtmi.getLogger().debug("Teensy scale thresholds (Lv. 3) - XXXS: {}, XXS: {}, XS: {}",
                        xxxsMax, xxsMax, xsMax);

                if (randomValue <= xxxsMax) return MIN_SCALE_INT;
                if (randomValue <= xxsMax) return randomIntFromRange(1, 30);
                if (randomValue <= xsMax) return randomIntFromRange(31, 60);
                return randomIntFromRange(61, 99);
            }
            default -> {
                Wtmi.getLogger().warn("Invalid amplifier for Teensy Power: {}.  Using default M scale.", amplifier);
                return 127; // Default to M
            }

        }
    }

    /**
     * Mirrors getTeensyScale for the large bands. At amplifier 0 and 1 the weights cover three
     * bands before the 255 fallback. At amplifier 2 only two are weighted, so results start at
     * 196. Other amplifier values log a warning and return 127.
     */
    private static int getHumungoScale(int amplifier) {
        float randomValue = new Random().nextFloat() * 100;
        Wtmi.getLogger().debug("Generated random value for Humungo scale: {} with amplifier: {}", randomValue, amplifier);
        float cumulative;

        switch(amplifier) {
            case 0 -> {
                cumulative = 0;
                cumulative += Wtmi.configData.humungoScale.amplifier0.L;
                float lMax = cumulative;
                cumulative += Wtmi.configData.humungoScale.amplifier0.XL;
                float xlMax = cumulative;
                // The third running total, named xxlMax, is built from the XXXL config field and
                // bounds the 242 to 254 band; rolls beyond it return 255.
                cumulative += Wtmi.configData.humungoScale.amplifier0.XXXL;
                float xxlMax = cumulative;

                Wtmi.getLogger().debug("Humungo scale thresholds (Lv. 1) - L: {}, XL: {}, XXL: {}",
                        lMax, xlMax, xxlMax);

                if (randomValue <= lMax) return randomIntFromRange(161, 195);
                if (randomValue <= xlMax) return randomIntFromRange(196, 241);
                if (randomValue <= xxlMax) return randomIntFromRange(242, 254);
                return MAX_SCALE_INT;
            }
            case 1 -> {
                cumulative = 0;
                cumulative += Wtmi.configData.humungoScale.amplifier1.L;
                float lMax = cumulative;
                cumulative += Wtmi.configData.humungoScale.amplifier1.XL;
                float xlMax = cumulative;
                cumulative += Wtmi.configData.humungoScale.amplifier1.XXXL;
                float xxlMax = cumulative;

                Wtmi.getLogger().debug("Humungo scale thresholds (Lv. 2) - L: {}, XL: {}, XXL: {}",
                        lMax, xlMax, xxlMax);

                if (randomValue <= lMax) return randomIntFromRange(161, 195);
                if (randomValue <= xlMax) return randomIntFromRange(196, 241);
                if (randomValue <= xxlMax) return randomIntFromRange(242, 254);
                return MAX_SCALE_INT;
            }
            case 2 -> {
                cumulative = 0;
                cumulative += Wtmi.configData.humungoScale.amplifier2.XL;
                float xlMax = cumulative;
                cumulative += Wtmi.configData.humungoScale.amplifier2.XXXL;
                float xxlMax = cumulative;

                Wtmi.getLogger().debug("Humungo scale thresholds (Lv. 3) - XL: {}, XXL: {}",
                        xlMax, xxlMax);

                if (randomValue <= xlMax) return randomIntFromRange(196, 241);
                if (randomValue <= xxlMax) return randomIntFromRange(242, 254);
                return MAX_SCALE_INT;
            }
            default -> {
                Wtmi.getLogger().warn("Invalid amplifier for Humungo Power: {}. Using default M scale.", amplifier);
                return 127; // Default to M
            }
        }
    }

    /**
     * Returns a uniform integer in [min, max] inclusive. For (1, 30), nextInt(30) yields 0 to 29,
     * and adding 1 gives 1 to 30. When min is not below max, min is returned without drawing.
     */
    private static int randomIntFromRange(int min, int max) {
        if (min >= max) {
            Wtmi.getLogger().debug("randomIntFromRange: min >= max. Returning min. Min: {}, Max: {}", min, max);
            return min;
        }
        // A new Random is created on each call, as in the other roll methods.
        int result = min + new Random().nextInt((max - min) + 1);
        Wtmi.getLogger().debug("randomIntFromRange: Generated {} from range [{}, {}]", result, min, max);
        return result;
    }

    /**
     * Maps 0 to 255 linearly onto MIN_SCALE to MAX_SCALE. With bounds 0.5 and 2.0, 0 maps to 0.5,
     * 255 maps to 2.0, and 127 maps to about 1.247. Inputs outside 0 to 255 are not clamped, so
     * they land outside the bounds.
     */
    private static float scaleToFloat(int scale) {
        Wtmi.getLogger().debug("Converting integer scale to float. Input: {}", scale);
        float converted = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (scale / 255.0f);
        Wtmi.getLogger().debug("scaleToFloat result: {}", converted);
        return converted;
    }

    /**
     * Inverse of scaleToFloat, rounded to the nearest integer. With bounds 0.5 and 2.0, an input
     * of 1.25 gives 0.5 * 255 = 127.5, which rounds to 128.
     */
    private static int floatToScale(float scale) {
        Wtmi.getLogger().debug("Converting float scale to integer. Input: {}", scale);

        // The input is clamped first so the result stays within 0 to 255 even when the current
        // modifier lies outside the configured bounds.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        // When MIN_SCALE equals MAX_SCALE, the division yields NaN and Math.round returns 0.
        int converted = Math.round(((scale - MIN_SCALE) / (MAX_SCALE - MIN_SCALE)) * 255);
        Wtmi.getLogger().debug("floatToScale result: {}", converted);
        return converted;
    }
}
