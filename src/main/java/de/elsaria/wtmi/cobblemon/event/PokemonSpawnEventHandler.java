/*
 * Assigns a size to each Pokemon entity as it spawns, when dynamic sizes are enabled in config. A
 * size is held as an integer from 0 to 255, picked by rolling a percentage against cumulative
 * bands read from config, and mapped linearly onto the float range between MIN_SCALE and
 * MAX_SCALE. registerPokemonSpawnEvent must run first: it subscribes onPokemonSpawn to the spawn
 * event and loads the float bounds that scaleToFloat and floatToScale read. For a spawn caused by
 * a player, an active sandwich power effect matching one of the Pokemon's types replaces the
 * default roll with a Teensy or Humungo roll, which is skewed small or large.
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
import de.elsaria.wtmi.cobblemon.feature.PokemonScaleFeature;
import de.elsaria.wtmi.cobblemon.feature.PokemonScaleFeatureProvider;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import java.util.Objects;
import java.util.Random;

import kotlin.Unit;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/**
 * All state is static, so the bounds loaded at registration are shared by every spawn and by
 * outside callers of the conversion methods.
 */
public class PokemonSpawnEventHandler {
	/**
	 * Float scale modifier that integer size 0 maps to. It stays 0 until registerPokemonSpawnEvent
	 * copies it from config.
	 */
	public static float MIN_SCALE;
	/**
	 * Float scale modifier that integer size 255 maps to. It is loaded from config together with
	 * MIN_SCALE.
	 */
	public static float MAX_SCALE;
	/**
	 * Integer size range stored in the scale feature. The XXXS band is exactly 0 and the XXXL band
	 * is exactly 255.
	 */
	public static final int MIN_SCALE_INT = 0;
	public static final int MAX_SCALE_INT = 255;
	
	
	/**
	 * Hooks the handler into the spawn event at the given priority, then loads the float bounds
	 * and logs the configured size distribution. The bounds are read only here, so a config change
	 * takes effect only on the next call.
	 */
	public static void registerPokemonSpawnEvent(Priority priority) {
		Wtmi.getLogger().info("Registering PokemonSpawnEvent with priority: {}", priority);
		// The subscriber is a Kotlin function type, so the lambda must return Unit.INSTANCE.
		CobblemonEvents.POKEMON_ENTITY_SPAWN.subscribe(priority, event -> {
			onPokemonSpawn(event);
			return Unit.INSTANCE;
		});
		MAX_SCALE = Wtmi.configData.pokemonSizesMAX_SCALE;
		MIN_SCALE = Wtmi.configData.pokemonSizesMIN_SCALE;
		Wtmi.getLogger().debug("Applied {} MAX_SCALE SETTING |  Result : {}", Wtmi.configData.pokemonSizesMAX_SCALE, MAX_SCALE);
		Wtmi.getLogger().debug("Applied {} MIN_SCALE SETTING |  Result : {}", Wtmi.configData.pokemonSizesMIN_SCALE, MIN_SCALE);
		printSizePercentages();
	}

	/**
	 * Chooses an integer size, converts it to a float scale modifier and stores both on the
	 * Pokemon. Player spawns always get a fresh roll. Other spawns keep a size they already carry
	 * and are rolled only when they have none.
	 */
	public static void onPokemonSpawn(SpawnEvent<PokemonEntity> event) {
		// With the feature off, the method returns before reading or changing anything on the
		// Pokemon.
		if(!Wtmi.configData.enableDynamicPokemonSizes) {Wtmi.getLogger().debug("Dynamic Pokemon sizes are disabled. No size modification will occur."); return;}
		Wtmi.getLogger().debug("PokemonSpawnEvent triggered for: {}", Objects.requireNonNull(event.getEntity().getDisplayName()).getString());

		PokemonEntity pokemonEntity = event.getEntity();
		Pokemon pokemon = pokemonEntity.getPokemon();
		ElementalType primaryType = pokemon.getPrimaryType();
		ElementalType secondaryType = pokemon.getSecondaryType();

		// A size stored by an earlier pass takes precedence. Without one, the current float
		// modifier is converted back to an integer so the later branches have a starting value.
		PokemonScaleFeature existingFeature = (PokemonScaleFeature) pokemon.getFeature(PokemonScaleFeatureProvider.ID.getPath());
		int scale;
		if (existingFeature != null) {
			scale = existingFeature.getScaleValue();
			Wtmi.getLogger().debug("Initial Pokemon scale (int) from existing feature: {}", scale);
		} else {
			scale = floatToScale(pokemon.getScaleModifier());
			Wtmi.getLogger().debug("Initial Pokemon scale (int) estimated from float: {}", scale);
		}


		Spawner spawner = event.getCtx().getSpawner();
		boolean effectApplied = false;
		boolean scaleNeedsUpdate = false;

		// Only a PlayerSpawner exposes a cause entity whose effects can steer the roll. The assert
		// only runs when assertions are enabled.
		if (spawner instanceof PlayerSpawner playerSpawner) {
			Wtmi.getLogger().debug("Pokemon spawned by PlayerSpawner");
			ServerPlayer serverPlayerEntity = playerSpawner.getCauseEntity();
			assert serverPlayerEntity != null;

			// Effects are scanned in the order the player's collection yields them. The first
			// sandwich effect that matches the Pokemon's type and has a Teensy or Humungo power
			// type wins, and the loop then breaks.
			for (MobEffectInstance effectInstance : serverPlayerEntity.getActiveEffects()) {
				Holder<MobEffect> effectEntry = effectInstance.getEffect();
				MobEffect effect = effectEntry.value();

				if (!(effect instanceof SandwichPowerEffect)) {continue;}

				SandwichPowerEffect sandwichPowerEffect = (SandwichPowerEffect) effect;
				PowerType powerType = sandwichPowerEffect.getPowerType();
				ElementalType effectType = sandwichPowerEffect.getElementalType();
				int amplifier = effectInstance.getAmplifier();

				Wtmi.getLogger().debug("Player has SandwichPowerEffect: {}, PowerType: {}, ElementalType: {}, Amplifier: {}", effect.getDisplayName().getString(), powerType, effectType, amplifier);

				// Types are compared by reference, so the effect counts only when its type is the
				// same object as the primary or secondary type.
				if (effectType == primaryType || effectType == secondaryType) {
					int newScale = scale;
					// A matching effect with any other power type leaves effectApplied false, so
					// the loop keeps looking at later effects.
					if (powerType == PowerType.TEENSY_POWER) {
						newScale = getTeensyScale(amplifier);
						Wtmi.getLogger().debug("Calculating Teensy Power scale. New scale (int): {}", newScale);
						effectApplied = true;
					} else if (powerType == PowerType.HUMUNGO_POWER) {
						newScale = getHumungoScale(amplifier);
						Wtmi.getLogger().debug("Calculating Humungo Power scale. New scale (int): {}", newScale);
						effectApplied = true;
					}
					if (effectApplied) {
						scale = newScale;
						scaleNeedsUpdate = true;
						Wtmi.getLogger().debug("Sandwich effect applied. Final scale (int): {}", scale);
						break; 
					}
				}
			}
			// Reached when no effect applied. A player spawn is then rerolled from the default
			// bands, even if it already carried a stored size.
			if (!effectApplied) {
				Wtmi.getLogger().debug("No applicable SandwichPowerEffect found, calculating default scale.");
				scale = getDefaultScale();
				scaleNeedsUpdate = true;
				Wtmi.getLogger().debug("Default scale calculated (int): {}", scale);
			}
		} else if (existingFeature == null) {
			Wtmi.getLogger().debug("Pokemon not spawned by PlayerSpawner and lacks feature, calculating default scale.");
			scale = getDefaultScale();
			scaleNeedsUpdate = true;
			Wtmi.getLogger().debug("Default scale calculated (int) for non-player spawn: {}", scale);
		} else {
			Wtmi.getLogger().debug("Pokemon not spawned by PlayerSpawner but already has feature. Scale remains {}.", scale);
		}
		// The chosen size becomes the Pokemon's scale modifier and is kept as its scale feature,
		// which the summary bar reads.
		if (scaleNeedsUpdate) {
			pokemon.setScaleModifier(scaleToFloat(scale));
			// The old feature is removed before the new one is added, so the Pokemon carries a
			// single scale feature. When existingFeature is null, this removes nothing.
			pokemon.getFeatures().remove(existingFeature);
			pokemon.getFeatures().add(new PokemonScaleFeature(scale));
		}
	}


	/**
	 * Rolls a percentage in [0, 100) and walks cumulative thresholds built from the eight
	 * configured band weights. The first threshold at or above the roll picks the band, and a
	 * value inside that band is then drawn uniformly.
	 */
	private static int getDefaultScale() {
		float randomValue = new Random().nextFloat() * 100.0f;
		Wtmi.getLogger().debug("Generated random value for default scale: {}", randomValue);

		// Each threshold is the running sum of the weights so far. For example, with XXXS 0.5 and
		// XXS 2, xxxsMax is 0.5 and xxsMax is 2.5, so a roll of 1.7 falls in the XXS band and
		// yields a value from 1 to 24.
		float xxxsMax = Wtmi.configData.defaultScale.XXXS;
		float xxsMax = xxxsMax + Wtmi.configData.defaultScale.XXS;
		float xsMax = xxsMax + Wtmi.configData.defaultScale.XS;
		float sMax = xsMax + Wtmi.configData.defaultScale.S;
		float mMax = sMax + Wtmi.configData.defaultScale.M;
		float lMax = mMax + Wtmi.configData.defaultScale.L;
		float xlMax = lMax + Wtmi.configData.defaultScale.XL;
		float xxlMax = xlMax + Wtmi.configData.defaultScale.XXL;
		Wtmi.getLogger().debug("Default scale thresholds - XXXS: {}, XXS: {}, XS: {}, S: {}, M: {}, L: {}, XL: {}, XXL: {}",xxxsMax, xxsMax, xsMax, sMax, mMax, lMax, xlMax, xxlMax);


		// The comparisons use <=, so a band with weight 0 still catches a roll equal to its
		// threshold. A roll above the XXL threshold, meaning the leftover of 100 minus all eight
		// weights, returns 255.
		if (randomValue <= xxxsMax) {return MIN_SCALE_INT;}
		if (randomValue <= xxsMax) {return randomIntFromRange(1, 24);}
		if (randomValue <= xsMax) {return randomIntFromRange(25, 59);}
		if (randomValue <= sMax) {return randomIntFromRange(60, 99);}
		if (randomValue <= mMax) {return randomIntFromRange(100, 155);}
		if (randomValue <= lMax) {return randomIntFromRange(156, 195);}
		if (randomValue <= xlMax) {return randomIntFromRange(196, 230);}
		if (randomValue <= xxlMax) {return randomIntFromRange(231, 254);}
		return MAX_SCALE_INT;
	}


	/**
	 * Draws a size from the lower bands only, using three weights per amplifier level. Amplifiers
	 * 0, 1 and 2 are the levels logged as Lv. 1 to Lv. 3.
	 */
	private static int getTeensyScale(int amplifier) {
		float randomValue = new Random().nextFloat() * 100.0f;
		Wtmi.getLogger().debug("Generated random value for Teensy scale: {} with amplifier: {}", randomValue, amplifier);

		switch (amplifier) {
			case 0:
				float xxxsMax0 = Wtmi.configData.teensyScale.amplifier0.XXXS;
				float xxsMax0 = xxxsMax0 + Wtmi.configData.teensyScale.amplifier0.XXS;
				float xsMax0 = xxsMax0 + Wtmi.configData.teensyScale.amplifier0.XS;
				Wtmi.getLogger().debug("Teensy scale thresholds (Lv. 1) - XXXS: {}, XXS: {}, XS: {}", xxxsMax0, xxsMax0, xsMax0);
				if (randomValue <= xxxsMax0) return MIN_SCALE_INT;
				if (randomValue <= xxsMax0) return randomIntFromRange(1, 24);
				if (randomValue <= xsMax0) return randomIntFromRange(25, 59);
				// Whatever probability the three weights leave below 100 goes to the S band, so a
				// Teensy roll never exceeds 99.
				return randomIntFromRange(60, 99);

			case 1:
				float xxxsMax1 = Wtmi.configData.teensyScale.amplifier1.XXXS;
				float xxsMax1 = xxxsMax1 + Wtmi.configData.teensyScale.amplifier1.XXS;
				float xsMax1 = xxsMax1 + Wtmi.configData.teensyScale.amplifier1.XS;
				Wtmi.getLogger().debug("Teensy scale thresholds (Lv. 2) - XXXS: {}, XXS: {}, XS: {}", xxxsMax1, xxsMax1, xsMax1);
				if (randomValue <= xxxsMax1) return MIN_SCALE_INT; 
				if (randomValue <= xxsMax1) return randomIntFromRange(1, 24);
				if (randomValue <= xsMax1) return randomIntFromRange(25, 59);
				return randomIntFromRange(60, 99);

			case 2:
				float xxxsMax2 = Wtmi.configData.teensyScale.amplifier2.XXXS;
				float xxsMax2 = xxxsMax2 + Wtmi.configData.teensyScale.amplifier2.XXS;
				float xsMax2 = xxsMax2 + Wtmi.configData.teensyScale.amplifier2.XS;
				Wtmi.getLogger().debug("Teensy scale thresholds (Lv. 3) - XXXS: {}, XXS: {}, XS: {}", xxxsMax2, xxsMax2, xsMax2);
				if (randomValue <= xxxsMax2) return MIN_SCALE_INT;
				if (randomValue <= xxsMax2) return randomIntFromRange(1, 24);
				if (randomValue <= xsMax2) return randomIntFromRange(25, 59);
				return randomIntFromRange(60, 99);

			// Any amplifier outside 0 to 2 skips the roll and returns 127, the midpoint of the 0
			// to 255 range.
			default:
				Wtmi.getLogger().warn("Invalid amplifier for Teensy Power: {}.  Using default M scale.", amplifier);
				return 127; 
		}
	}

	/**
	 * Draws a size from the upper bands only. The weights cover the lower large bands, and the
	 * leftover probability always goes to 255.
	 */
	private static int getHumungoScale(int amplifier) {
		float randomValue = new Random().nextFloat() * 100.0f;
		Wtmi.getLogger().debug("Generated random value for Humungo scale: {} with amplifier: {}", randomValue, amplifier);
		switch (amplifier) {
			case 0:
				float lMax0 = Wtmi.configData.humungoScale.amplifier0.L;
				float xlMax0 = lMax0 + Wtmi.configData.humungoScale.amplifier0.XL;
				float xxlMax0 = xlMax0 + Wtmi.configData.humungoScale.amplifier0.XXL;
				Wtmi.getLogger().debug("Humungo scale thresholds (Lv. 1) - L: {}, XL: {}, XXL: {}", lMax0, xlMax0, xxlMax0);
				if (randomValue <= lMax0) return randomIntFromRange(156, 195);
				if (randomValue <= xlMax0) return randomIntFromRange(196, 230);
				if (randomValue <= xxlMax0) return randomIntFromRange(231, 254);
				return MAX_SCALE_INT;
			case 1:
				float lMax1 = Wtmi.configData.humungoScale.amplifier1.L;
				float xlMax1 = lMax1 + Wtmi.configData.humungoScale.amplifier1.XL;
				float xxlMax1 = xlMax1 + Wtmi.configData.humungoScale.amplifier1.XXL;
				Wtmi.getLogger().debug("Humungo scale thresholds (Lv. 2) - L: {}, XL: {}, XXL: {}", lMax1, xlMax1, xxlMax1);
				if (randomValue <= lMax1) return randomIntFromRange(156, 195);
				if (randomValue <= xlMax1) return randomIntFromRange(196, 230);
				if (randomValue <= xxlMax1) return randomIntFromRange(231, 254);
				return MAX_SCALE_INT;

			// The highest level has no L weight, so its rolls start at 196. For example, with XL
			// 40 and XXL 35, a roll of 50 lands in the XXL band (231 to 254), and a roll of 80
			// returns 255.
			case 2:
				float xlMax2 = Wtmi.configData.humungoScale.amplifier2.XL;
				float xxlMax2 = xlMax2 + Wtmi.configData.humungoScale.amplifier2.XXL;
				Wtmi.getLogger().debug("Humungo scale thresholds (Lv. 3) - XL: {}, XXL: {}", xlMax2, xxlMax2);
				if (randomValue <= xlMax2) return randomIntFromRange(196, 230);
				if (randomValue <= xxlMax2) return randomIntFromRange(231, 254);
				return MAX_SCALE_INT;

			// Amplifiers outside 0 to 2 get the fixed midpoint 127, the same fallback Teensy uses.
			default:

				Wtmi.getLogger().warn("Invalid amplifier for Humungo Power: {}. Using default M scale.", amplifier);
				return 127; 
		}
	}



	/**
	 * Returns a uniform integer with both ends included. For min 1 and max 24, nextInt(24) yields
	 * 0 to 23, giving 1 to 24. When min is not below max, min is returned without drawing.
	 */
	private static int randomIntFromRange(int min, int max) {
		if (min >= max) {
			Wtmi.getLogger().debug("randomIntFromRange: min >= max. Returning min. Min: {}, Max: {}", min, max);
			return min;
		}
		int result = min + new Random().nextInt((max - min) + 1);
		Wtmi.getLogger().debug("randomIntFromRange: Generated {} from range [{}, {}]", result, min, max);
		return result;
	}

	/**
	 * Maps 0 to 255 linearly onto MIN_SCALE to MAX_SCALE. For example, with bounds 0.5 and 1.5,
	 * size 51 gives 0.5 + 1.0 * (51 / 255) = 0.7. Inputs outside 0 to 255 are not clamped, so they
	 * extrapolate past the bounds.
	 */
	public static float scaleToFloat(int scale) {
		Wtmi.getLogger().debug("Converting integer scale to float. Input: {}", scale);
		float fScale = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * ((float) scale / MAX_SCALE_INT);
		Wtmi.getLogger().debug("scaleToFloat result: {}", fScale);
		return fScale;
	}

	/**
	 * Inverse of scaleToFloat: the input is clamped to the float bounds first, then rescaled to 0
	 * to 255 and rounded to the nearest integer. With bounds 0.5 and 1.5, an input of 0.7 gives
	 * round(0.2 * 255) = 51, and any input above 1.5 gives 255.
	 */
	public static int floatToScale(float scale) {
		Wtmi.getLogger().debug("Converting float scale to integer. Input: {}", scale);
		scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
		int iScale = Math.round((scale - MIN_SCALE) / (MAX_SCALE - MIN_SCALE) * MAX_SCALE_INT);
		Wtmi.getLogger().debug("floatToScale result: {}", iScale);
		return iScale;
	}



	/**
	 * Logs one table of the configured weights for the default, Teensy and Humungo rolls. The band
	 * labels and integer ranges are written out here by hand, so they must be kept in step with
	 * the ranges used in the roll methods.
	 */
	private static void printSizePercentages() {
		StringBuilder sizePercentages = new StringBuilder();
		sizePercentages.append("\nPokemon Size Percentages:\n");
		sizePercentages.append("----------------------------------------\n");

		sizePercentages.append(String.format("%-8s (  %d) | %6.3f%%\n", "XXXS", 0,  Wtmi.configData.defaultScale.XXXS));
		sizePercentages.append(String.format("%-8s (%d-%d) | %6.3f%%\n", "XXS", 1, 24, Wtmi.configData.defaultScale.XXS));
		sizePercentages.append(String.format("%-8s (%d-%d) | %6.3f%%\n", "XS", 25, 59, Wtmi.configData.defaultScale.XS));
		sizePercentages.append(String.format("%-8s (%d-%d) | %6.3f%%\n", "S", 60, 99, Wtmi.configData.defaultScale.S));
		sizePercentages.append(String.format("%-8s (%d-%d) | %6.3f%%\n", "M", 100, 155, Wtmi.configData.defaultScale.M));
		sizePercentages.append(String.format("%-8s (%d-%d) | %6.3f%%\n", "L", 156, 195, Wtmi.configData.defaultScale.L));
		sizePercentages.append(String.format("%-8s (%d-%d) | %6.3f%%\n", "XL", 196, 230, Wtmi.configData.defaultScale.XL));
		sizePercentages.append(String.format("%-8s (%d-%d) | %6.3f%%\n", "XXL", 231, 254, Wtmi.configData.defaultScale.XXL));
		// The XXXL row is not configured directly. It is 100 minus the eight other default
		// weights, matching the fall-through to 255 in getDefaultScale.
		sizePercentages.append(String.format("%-8s ( %d) | %6.3f%%\n", "XXXL", 255, 100.0f-(Wtmi.configData.defaultScale.XXXS+Wtmi.configData.defaultScale.XXS+Wtmi.configData.defaultScale.XS+Wtmi.configData.defaultScale.S+Wtmi.configData.defaultScale.M+Wtmi.configData.defaultScale.L+Wtmi.configData.defaultScale.XL+Wtmi.configData.defaultScale.XXL)));
		sizePercentages.append("----------------------------------------\n");

		// Teensy Power 
		sizePercentages.append("Teensy Power:\n");
		sizePercentages.append("  Lv. 1:\n");
		sizePercentages.append(String.format("    %-8s (  %d) | %6.3f%%\n", "XXXS", 0,  Wtmi.configData.teensyScale.amplifier0.XXXS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XXS", 1, 24, Wtmi.configData.teensyScale.amplifier0.XXS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XS", 25, 59, Wtmi.configData.teensyScale.amplifier0.XS));
		// The S row for each Teensy level is the remainder after its three weights, mirroring the
		// final return in getTeensyScale.
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "S", 60, 99, 100-(Wtmi.configData.teensyScale.amplifier0.XXXS+Wtmi.configData.teensyScale.amplifier0.XXS+Wtmi.configData.teensyScale.amplifier0.XS)));


		sizePercentages.append("  Lv. 2:\n");

		sizePercentages.append(String.format("    %-8s (  %d) | %6.3f%%\n", "XXXS", 0,  Wtmi.configData.teensyScale.amplifier1.XXXS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XXS", 1, 24, Wtmi.configData.teensyScale.amplifier1.XXS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XS", 25, 59, Wtmi.configData.teensyScale.amplifier1.XS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "S", 60, 99, 100-(Wtmi.configData.teensyScale.amplifier1.XXXS+Wtmi.configData.teensyScale.amplifier1.XXS+Wtmi.configData.teensyScale.amplifier1.XS)));


		sizePercentages.append("  Lv. 3:\n");

		sizePercentages.append(String.format("    %-8s (  %d) | %6.3f%%\n", "XXXS", 0,  Wtmi.configData.teensyScale.amplifier2.XXXS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XXS", 1, 24, Wtmi.configData.teensyScale.amplifier2.XXS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XS", 25, 59, Wtmi.configData.teensyScale.amplifier2.XS));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "S", 60, 99, 100-(Wtmi.configData.teensyScale.amplifier2.XXXS+Wtmi.configData.teensyScale.amplifier2.XXS+Wtmi.configData.teensyScale.amplifier2.XS)));
		sizePercentages.append("----------------------------------------\n");

		sizePercentages.append("Humungo Power:\n");

		sizePercentages.append("  Lv. 1:\n");
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "L", 156, 195, Wtmi.configData.humungoScale.amplifier0.L));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XL", 196, 230, Wtmi.configData.humungoScale.amplifier0.XL));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XXL", 231, 254, Wtmi.configData.humungoScale.amplifier0.XXL));
		// Each Humungo XXXL row is 100 minus that level's weights, matching the final return of
		// 255 in getHumungoScale.
		sizePercentages.append(String.format("    %-8s ( %d) | %6.3f%%\n", "XXXL", 255, 100.0f-(Wtmi.configData.humungoScale.amplifier0.L+Wtmi.configData.humungoScale.amplifier0.XL+Wtmi.configData.humungoScale.amplifier0.XXL)));
		sizePercentages.append("  Lv. 2:\n");
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "L", 156, 195, Wtmi.configData.humungoScale.amplifier1.L));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XL", 196, 230, Wtmi.configData.humungoScale.amplifier1.XL));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XXL", 231, 254, Wtmi.configData.humungoScale.amplifier1.XXL));
		sizePercentages.append(String.format("    %-8s ( %d) | %6.3f%%\n", "XXXL", 255, 100.0f-(Wtmi.configData.humungoScale.amplifier1.L+Wtmi.configData.humungoScale.amplifier1.XL+Wtmi.configData.humungoScale.amplifier1.XXL)));

		sizePercentages.append("  Lv. 3:\n");
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XL", 196, 230, Wtmi.configData.humungoScale.amplifier2.XL));
		sizePercentages.append(String.format("    %-8s (%d-%d) | %6.3f%%\n", "XXL", 231, 254, Wtmi.configData.humungoScale.amplifier2.XXL));
		// Level 3 subtracts only its two weights, because that level has no L band.
		sizePercentages.append(String.format("    %-8s ( %d) | %6.3f%%\n", "XXXL", 255, 100.0f-(Wtmi.configData.humungoScale.amplifier2.XL+Wtmi.configData.humungoScale.amplifier2.XXL)));
		sizePercentages.append("----------------------------------------\n");

		// Built as one string, so the whole table arrives as a single info log entry.
		Wtmi.getLogger().info(sizePercentages.toString());
	}
	

	

}
