package de.elsaria.wtmi.cobblemon;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.condition.FinalPrecalculationResult;
import com.cobblemon.mod.common.api.spawning.condition.NestedPrecalculationResult;
import com.cobblemon.mod.common.api.spawning.condition.PrecalculationResult;
import com.cobblemon.mod.common.api.spawning.condition.SpawningPrecalculation;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.jetbrains.annotations.Nullable;

/**
 * Swaps each player's PlayerSpawner pool to a weight-adjusted copy of the world pool while an
 * encounter-power sandwich effect is active. One copy is prepared per type and amplifier level.
 */
public class SandwichSpawnManager {

	private static SandwichSpawnManager instance;

	// Stores the original pool each player had before their *first* sandwich effect was applied in this session
	private static final Map<UUID, SpawnPool> originalPlayerPools = new ConcurrentHashMap<>();
	// Tracks the currently active effect (type + amplifier) for each player
	private static final Map<UUID, ActiveEffectInfo> activePlayerEffects = new ConcurrentHashMap<>();

	// Cache for pre-calculated spawnpools (Type + Amplifier -> Pool)
	private static final Map<PreCalcKey, SpawnPool> precalculatedPools = new ConcurrentHashMap<>();
	private static final AtomicBoolean isCalculating = new AtomicBoolean(false);

	// --- Configuration ---
	private static final float LEVEL_0_TARGET_PERCENTAGE = 0.33f; // 33% Target Type for Amp 0
	private static final float LEVEL_1_TARGET_PERCENTAGE = 0.66f; // 66% Target Type for Amp 1
	private static final float LEVEL_2_TARGET_PERCENTAGE = 1.0f;  // 100% Target Type for Amp 2
	private static final float MIN_WEIGHT = 0.001f;
	private static final List<Integer> AMPLIFIER_LEVELS = List.of(0, 1, 2); // Levels to pre-calculate

	private record PreCalcKey(ElementalType type, int amplifier) {}
	// Needed object that contains the *current* SandwichEffect info for comparison
	private record SandwichEffectData(ElementalType type, int amplifier) {}
	// Stores the info needed to know if we already applied the correct effect version
	private record ActiveEffectInfo(ElementalType type, int amplifier) {
		boolean matches(SandwichEffectData other) {
			// Types are compared by reference and amplifiers by value, and null never matches.
			return other != null && this.type == other.type() && this.amplifier == other.amplifier();
		}
	}

	/**
	 * Scales default to 1.0, which leaves weights unchanged.
	 */
	private static class CategorySpawnData {
		float totalWeight = 0;
		float matchingWeight = 0;
		float nonMatchingWeight = 0;
		double scaleMatch = 1.0;
		double scaleNonMatch = 1.0;
	}

	/**
	 * Private so that the event handlers are registered once, through getInstance.
	 */
	private SandwichSpawnManager() {
		// Start Ticking
		TickEvent.SERVER_POST.register(this::serverTick);

		// Revert changes when the player logs out or disconnects
		PlayerEvent.PLAYER_QUIT.register((serverPlayerEntity -> revertSandwichEffect(serverPlayerEntity, true)));

		// Pre-calculate the sandwich pools on server start
		LifecycleEvent.SERVER_STARTED.register(this::onServerStarted);

		// --- Subscribe to World Spawn Pool Reload Events ---
		try {
			SpawnPool worldPool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();
			if (worldPool != null && worldPool.getObservable() != null) {
				// The listener returns Unit.INSTANCE because the observable takes a Kotlin
				// function.
				worldPool.getObservable().subscribe(Priority.NORMAL, reloadedPool -> {
					Wtmi.getLogger().info("World Spawn Pool reloaded, triggering sandwich pool refresh.");
					refreshPools(); // Call the refresh method
					return Unit.INSTANCE;
				});
				Wtmi.getLogger().info("Subscribed to World Spawn Pool reload events.");
			} else {
				Wtmi.getLogger().error("Could not subscribe to World Spawn Pool reload events. Pool or Observable was null.");
			}
		} catch (Exception e) {
			Wtmi.getLogger().error("Exception while subscribing to World Spawn Pool reload events.", e);
		}

		instance = this;
		Wtmi.getLogger().info("SandwichSpawnManager initialized (Pre-Calculation Approach).");
	}

	public static SandwichSpawnManager getInstance() {
		if (instance == null) {
			instance = new SandwichSpawnManager();
		}
		return instance;
	}

	// --- Lifecycle Hooks ---

	private void onServerStarted(MinecraftServer minecraftServer) {
		Wtmi.getLogger().info("Server started. Starting pre-calculation of sandwich spawn pools...");
		calculateAllPools();
	}

	// Called whenever the World Pool reloads
	public void refreshPools() {
		Wtmi.getLogger().info("Refreshing pre-calculated sandwich spawn pools...");
		calculateAllPools();
	}

	// --- Pool Calculation Logic ---

	private void calculateAllPools() {
		if (!isCalculating.compareAndSet(false, true)) {
			// A reload that arrives while a calculation is running is skipped, not queued.
			Wtmi.getLogger().warn("Calculation already in progress, skipping refresh.");
			return;
		}

		try {
			long startTime = System.currentTimeMillis();
			// The cache stays empty or partial until this run finishes. Ticks and apply calls
			// check isCalculating so they never read it halfway.
			precalculatedPools.clear();

			SpawnPool globalWorldPool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();
			List<ElementalType> types = ElementalTypes.INSTANCE.all(); // Get all types
			int combinations = types.size() * AMPLIFIER_LEVELS.size();
			Wtmi.getLogger().info("Starting calculation for {} type/level combinations...", combinations);

			int count = 0;
			for (ElementalType targetType : types) {
				// --- Analyze Base Spawnpool ---
				Object analysisResult; // Nested map structure or CategorySpawnData leaf
				try {
					// Start analysis from the precalculation tree
					analysisResult = analyzePrecalculationNode(globalWorldPool.getPrecalculation(), targetType);
					if (analysisResult == null) {
						Wtmi.getLogger().warn("Analysis result was null for type {}, skipping.", targetType.getName());
						continue;
					}
				} catch (Exception e) {
					Wtmi.getLogger().error("Failed to analyze spawn pool structure for type " + targetType.getName(), e);
					continue; // Skip this type if analysis fails
				}

				for (int currentAmplifier : AMPLIFIER_LEVELS) {
					PreCalcKey key = new PreCalcKey(targetType, currentAmplifier);
					float targetPercentage = getTargetPercentage(currentAmplifier);

					try {
						// --- Calculate Scalings ---
						// Note: This modifies the nested CategorySpawnData objects in 'analysisResult'
						calculateScalingFactorsRecursive(analysisResult, targetPercentage);

						// --- Apply Modifications ---
						String copiedPoolName = String.format("precalc_%s_lvl%d", targetType.getName().toLowerCase(), currentAmplifier);
						// Each type/level pair gets its own named pool, for example
						// precalc_<type>_lvl1.
						SpawnPool modifiedPool = globalWorldPool.copy(copiedPoolName);
						applyWeightModificationsPrecise(modifiedPool, analysisResult, globalWorldPool.getPrecalculators(), targetPercentage, targetType);

						// --- Precalculate and Store ---
						modifiedPool.precalculate();
						precalculatedPools.put(key, modifiedPool);
						count++;
						// Logs progress on every tenth pool and on the last one.
						if (count % 10 == 0 || count == combinations) {
							Wtmi.getLogger().info("Pre-calculated {}/{} pools...", count, combinations);
						}

					} catch (Exception e) {
						Wtmi.getLogger().error("Failed to calculate pool for {} Level {}", targetType.getName(), currentAmplifier, e);
					}
				}
			}

			long duration = System.currentTimeMillis() - startTime;
			Wtmi.getLogger().info("Finished pre-calculating {} sandwich spawn pools in {} ms.", precalculatedPools.size(), duration);
			// Tracked effects no longer match, so the next tick gives each player the rebuilt pool.
			activePlayerEffects.replaceAll((uuid, info) -> new ActiveEffectInfo(null, -1));

		} finally {
			// The flag is reset even after an exception, or every later refresh and tick would
			// stay blocked.
			isCalculating.set(false);
		}
	}

	// --- Dynamic Application Logic ---

	private void serverTick(MinecraftServer minecraftServer) {
		// While pools are being rebuilt a lookup could miss its key and force a revert, so effect
		// checks pause until the flag clears.
		if (isCalculating.get()) return; // Don't check effects during calculation

		for (ServerPlayer serverPlayer : minecraftServer.getPlayerList().getPlayers()) {
			checkPlayerStatusEffect(serverPlayer);
		}
	}

	private void checkPlayerStatusEffect(ServerPlayer serverPlayer) {
		UUID playerUuid = serverPlayer.getUUID();
		ActiveEffectInfo currentActiveEffect = activePlayerEffects.get(playerUuid);
		SandwichEffectData newEffectData = findActiveSandwichEffect(serverPlayer); // Find current effect details

		if (newEffectData != null) {
			// Player HAS a sandwich effect
			if (currentActiveEffect == null || !currentActiveEffect.matches(newEffectData)) {
				// Effect changed or wasn't active before -> Revert previous (if any) and Apply new
				if (currentActiveEffect != null) {
					Wtmi.getLogger().debug("Sandwich effect changed for {}. Reverting old.", serverPlayer.getName().getString());
					// Revert placing player back to original *before* applying the new one
					revertSandwichEffect(serverPlayer, false); // false = don't clear tracker yet
				}
				// Apply the new effect
				Wtmi.getLogger().info("Applying sandwich effect {} Level {} for player {}.", newEffectData.type().getName(), newEffectData.amplifier(), serverPlayer.getName().getString());
				applyPrecalculatedSandwichEffect(serverPlayer, newEffectData.type(), newEffectData.amplifier());
				// Update the tracker with the newly applied effect info; without a spawner yet
				// nothing was applied, and the next tick tries again
				if (CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().containsKey(playerUuid)) {
					activePlayerEffects.put(playerUuid, new ActiveEffectInfo(newEffectData.type(), newEffectData.amplifier()));
				}
			}
			// else: Effect is the same -> Do nothing
		} else {
			// Player DOES NOT have a sandwich effect
			if (currentActiveEffect != null) {
				// Effect was active but is no longer -> Revert
				Wtmi.getLogger().info("Sandwich effect removed for player {}. Reverting spawns.", serverPlayer.getName().getString());
				revertSandwichEffect(serverPlayer, true); // true = clear tracker
			}
			// else: No effect and wasn't tracked -> Do nothing
		}
	}

	// Finds the specific sandwich effect instance and its properties
	@Nullable private SandwichEffectData findActiveSandwichEffect(ServerPlayer serverPlayer) {
		// Only the first encounter-power sandwich effect found is used.
		for (MobEffectInstance effectInstance : serverPlayer.getActiveEffects()) {
			MobEffect effect = effectInstance.getEffect().value();
			if (effect instanceof SandwichPowerEffect sandwichEffect) {
				if (sandwichEffect.getPowerType() == PowerType.ENCOUNTER_POWER) {
					// Return the type AND its amplifier
					return new SandwichEffectData(sandwichEffect.getElementalType(), effectInstance.getAmplifier());
				}
			}
		}
		return null; // No active sandwich effect found
	}

	/** Applies the pre-calculated pool for the given type and amplifier to the player. */
	public void applyPrecalculatedSandwichEffect(ServerPlayer serverPlayer, ElementalType targetType, int amplifier) {
		UUID playerUuid = serverPlayer.getUUID();
		if (isCalculating.get()) {
			Wtmi.getLogger().warn("Cannot apply effect for {}: Spawn pools are being calculated.", serverPlayer.getName().getString());
			return; // Avoid applying while calculating
		}

		PlayerSpawner playerSpawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(playerUuid);
		if (playerSpawner == null) {
			Wtmi.getLogger().warn("Cannot apply sandwich effect: PlayerSpawner not found for {}", serverPlayer.getName().getString());
			return;
		}

		// Store original pool ONLY if it hasn't been stored for this session yet
		// (Subsequent calls due to amplifier changes won't overwrite the original)
		if (!originalPlayerPools.containsKey(playerUuid)) {
			originalPlayerPools.put(playerUuid, playerSpawner.getSpawnPool());
		}

		// Get the pre-calculated pool for this type AND amplifier
		PreCalcKey key = new PreCalcKey(targetType, amplifier);
		SpawnPool preCalculatedPool = precalculatedPools.get(key);

		if (preCalculatedPool != null) {
			// Only set if it's different from the current one
			if (playerSpawner.getSpawnPool() != preCalculatedPool) {
				playerSpawner.setSpawnPool(preCalculatedPool);
				Wtmi.getLogger().debug("Applied pre-calculated spawn pool {} to player {}", preCalculatedPool.getName(), serverPlayer.getName().getString());
			}
		} else {
			// Amplifiers outside AMPLIFIER_LEVELS, and types whose analysis was skipped, end up
			// here.
			Wtmi.getLogger().error("Pre-calculated spawn pool not found for key: {} Level {}. Cannot apply effect.", targetType.getName(), amplifier);
			// Fall back to the original pool
			revertSandwichEffect(serverPlayer, false);
		}
	}

	/**
	 * Reverts the player spawner back to their original pool.
	 * @param clearTracker If true, removes the player's entry from activePlayerEffects. Set false if just switching levels.
	 *                     Set true if removing the effect entirely.
	 */
	public void revertSandwichEffect(ServerPlayer serverPlayer, boolean clearTracker) {
		UUID playerUuid = serverPlayer.getUUID();
		if (isCalculating.get()) {
			Wtmi.getLogger().warn("Reverting effect for {} while calculation in progress. Clearing tracking only.", serverPlayer.getName().getString());
			// During calculation the spawner's pool is not touched. Only the stored original and,
			// if requested, the tracker are dropped.
			originalPlayerPools.remove(playerUuid); // Clear original pool during recalc
			if(clearTracker) activePlayerEffects.remove(playerUuid); // Also clear active tracking
			return;
		}

		PlayerSpawner playerSpawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(playerUuid);
		if (playerSpawner == null) {
			originalPlayerPools.remove(playerUuid); // Clean up stored pool if we can't revert
			if(clearTracker) activePlayerEffects.remove(playerUuid);
			return;
		}

		// Get the *original* stored pool
		SpawnPool originalPool = originalPlayerPools.remove(playerUuid); // Get and remove from map
		if (originalPool != null) {
			// Only set if the current pool isn't already the original
			if(playerSpawner.getSpawnPool() != originalPool) {
				playerSpawner.setSpawnPool(originalPool);
				Wtmi.getLogger().info("Reverted spawn pool for player {} to {}", serverPlayer.getName().getString(), originalPool == CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL() ? "GLOBAL" : "original stored pool");
			}
		} else {
			// No original pool stored; only warn if an effect was being tracked
			if (activePlayerEffects.containsKey(playerUuid)) {
				Wtmi.getLogger().warn("Attempted revert for player {}, but no original pool stored.", serverPlayer.getName().getString());
			}
		}

		// Clear from active effect tracking only if requested
		if(clearTracker) {
			activePlayerEffects.remove(playerUuid);
		}
	}


	// --- Spawnpool Analysis and Weight Calculation ---

	/** Recursively analyzes the PrecalculationResult structure. Returns the analysis data (Map or CategorySpawnData). */
	private Object analyzePrecalculationNode(PrecalculationResult<?> node, ElementalType targetType) {
		// A leaf returns a map of category key to CategorySpawnData, not the data itself, so each
		// leaf adds one map level.
		if (node instanceof FinalPrecalculationResult<?> finalResult) {
			// This is a leaf node containing a LIST of spawn details for a specific category
			Map<Object, CategorySpawnData> leafMap = new HashMap<>();
			// Iterate through the actual categories and their details LIST at this level
			for (var entry : finalResult.getMapping().entrySet()) {
				CategorySpawnData data = calculateCategoryDataForList(entry.getValue(), targetType);
				leafMap.put(entry.getKey(), data); // Store data keyed by the category object
			}
			return leafMap; // Return map of CategorySpawnData objects

		} else if (node instanceof NestedPrecalculationResult<?> nestedResult) {
			// This is a node containing further nested results
			Map<Object, Object> nestedMap = new HashMap<>(); // Values can be Maps or CategorySpawnData
			// Iterate through the sub-categories and their PrecalculationResults at this level
			for (var entry : nestedResult.getMapping().entrySet()) {
				Object subAnalysis = analyzePrecalculationNode(entry.getValue(), targetType);
				if (subAnalysis != null) { // Only add if recursion didn't yield null
					nestedMap.put(entry.getKey(), subAnalysis);
				}
			}
			// Empty branches return null so their parents omit them. At the top level, a null
			// result makes the type be skipped.
			return nestedMap.isEmpty() ? null : nestedMap; // Return map containing results from children
		} else {
			Wtmi.getLogger().error("Unknown PrecalculationResult type: {}", node.getClass().getName());
			return null; // Unknown node type
		}
	}

	/** Calculates weight data for a single category (List<SpawnDetail>). Returns a CategorySpawnData object. */
	private CategorySpawnData calculateCategoryDataForList(List<SpawnDetail> details, ElementalType targetType) {
		CategorySpawnData data = new CategorySpawnData();
		// A null or empty list gives all-zero weights, which later keep both scales at 1.0.
		if (details == null || details.isEmpty()) return data;

		for (SpawnDetail detail : details) { // Iterate through the passed list
			float weight = detail.getWeight();
			data.totalWeight += weight;

			if (detail instanceof PokemonSpawnDetail pDetail) {
				Species species = getSpeciesFromDetail(pDetail);
				boolean isTarget = species != null &&
							       (species.getPrimaryType() == targetType || species.getSecondaryType() == targetType);
				if (isTarget) {
					data.matchingWeight += weight;
				} else {
					data.nonMatchingWeight += weight;
				}
			} else {
				// Assume non-Pokemon are non-matching targets
				data.nonMatchingWeight += weight;
			}
		}
		// Scaling factors will be calculated later by calculateScalingFactorsRecursive
		return data;
	}

	/** Recursively traverses the analysis structure (nested Maps) and calls calculateScalingFactorsForCategory
	 * for each CategorySpawnData found within. Modifies the CategorySpawnData objects in place.
	 */
	private void calculateScalingFactorsRecursive(Object analysisNode, float targetPercentage) {
		if (analysisNode instanceof CategorySpawnData data) {
			// This is a leaf node containing the calculated weights, now calculate scaling
			calculateScalingFactorsForCategory(data, targetPercentage);

		} else if (analysisNode instanceof Map) {
			// Recurse into nested maps
			Map<?, ?> map = (Map<?, ?>) analysisNode;
			for (Object value : map.values()) {
				calculateScalingFactorsRecursive(value, targetPercentage); // Recurse on values (can be Maps or CategorySpawnData)
			}
		}
		// Ignore other types (like null values from analysis)
	}

	/** Calculates the scaling factors required to achieve the target percentage for a given CategorySpawnData. */
	private void calculateScalingFactorsForCategory(CategorySpawnData data, float targetPercentage) {
		// Basic checks for edge cases
		if (data.totalWeight <= 0) { data.scaleMatch = 1.0; data.scaleNonMatch = 1.0; return; } // No weight to scale
		// This early return must stay ahead of targetRatio, because 1.0 - targetPercentage would
		// be zero there. Level 2 instead sets non-matching weights to MIN_WEIGHT during apply.
		if (targetPercentage >= 1.0f) { data.scaleMatch = 1.0; data.scaleNonMatch = 0.0; return; } // Only target mons needed
		float currentMatchPercent = data.totalWeight > 0 ? data.matchingWeight / data.totalWeight : 0f;
		// The targetPercentage <= 0 case covers the 0f that getTargetPercentage returns for
		// unknown amplifiers. Zero matching weight cannot be scaled upward by multiplication.
		if (currentMatchPercent >= targetPercentage || data.matchingWeight <= 0 || targetPercentage <= 0){
			data.scaleMatch = 1.0; data.scaleNonMatch = 1.0; return; // Already meet target, no target mons, or no target needed
		}
		// Reaching this point means matchingWeight is positive, so a category with only matching
		// entries needs no change.
		if (data.nonMatchingWeight <= 0) {
			// No non-matching mons to make space with, only matching remain
			data.scaleMatch = 1.0; // Keep existing scale
			data.scaleNonMatch = 1.0; // No change needed to non-existent group
			return;
		}


		// Calculate required relative *increase* in matchingWeight
		double targetRatio = targetPercentage / (1.0 - targetPercentage);
		double currentRatio = data.matchingWeight / data.nonMatchingWeight;
		double overallScaleNeeded;

		// Worked example at the 0.33 target: matching 10 and non-matching 90 give targetRatio
		// 0.33/0.67 ≈ 0.4925 and currentRatio ≈ 0.111, so the overall scale is ≈ 4.43. Its root ≈
		// 2.105 yields weights 21.05 and 42.75, which is 33% matching. The total drops from 100 to
		// about 63.8.
		if(currentRatio <= 1e-9) { // Avoid division by zero or huge numbers if currentRatio is tiny
			overallScaleNeeded = 1e6; // Needs a massive increase for matching
		} else {
			overallScaleNeeded = targetRatio / currentRatio;
		}

		// We apply the scale indirectly by scaling one group up and the other down relative to the rest
		// Let's scale the matching group up by sqrt(overallScale) and non-matching by 1/sqrt(overallScale)
		// This helps preserve the total weight reasonably well.
		data.scaleMatch = Math.sqrt(overallScaleNeeded);
		// Scaling by s and 1/s multiplies the matching/non-matching ratio by exactly s², which is
		// overallScaleNeeded. The total weight, however, is not kept.
		data.scaleNonMatch = 1.0 / data.scaleMatch; // Ensure reciprocal scaling
	}


	/** Applies the calculated weight modifications to pokemon in the copied pool. */
	private void applyWeightModificationsPrecise(SpawnPool modifiedPool, Object analysisResult, List<SpawningPrecalculation<?>> precalculators, float targetPercentage, ElementalType targetType) {
		for (SpawnDetail detail : modifiedPool.getDetails()) {
			float originalWeight = detail.getWeight();
			// Details with zero or negative weight are skipped, so they are never raised to
			// MIN_WEIGHT.
			if (originalWeight <= 0) continue;

			// Find which CategorySpawnData object this detail belongs to by traversing analysisResult
			CategorySpawnData data = getCategoryDataFromAnalysis(analysisResult, detail, precalculators);
			if (data == null) {
				continue;
			}

			// Determine if matching target type and apply appropriate scaling
			boolean isTargetPokemon = false;
			if (detail instanceof PokemonSpawnDetail pDetail) {
				Species species = getSpeciesFromDetail(pDetail);
				isTargetPokemon = (species != null &&
						(species.getPrimaryType() == targetType || species.getSecondaryType() == targetType));
			}

			float newWeight;
			if (targetPercentage >= 1.0f) { // Level 2: Only target Pokemon should spawn
				// At level 2, scaleMatch is always 1.0 because of the early return in the scaling
				// step, so target weights stay as they are and all others drop to MIN_WEIGHT.
				newWeight = isTargetPokemon ? originalWeight * (float) data.scaleMatch : MIN_WEIGHT; // Scale matching up, others get MIN_WEIGHT
			} else { // Level 0 / 1: Use calculated scales
				newWeight = isTargetPokemon ? originalWeight * (float) data.scaleMatch : originalWeight * (float) data.scaleNonMatch;
			}

			// No detail drops below 0.001, so non-target entries keep a small chance even at level
			// 2.
			newWeight = Math.max(MIN_WEIGHT, newWeight); // Use the general MIN_WEIGHT constant

			// Weights are written only when they change by more than 1e-5, and unchanged details
			// are left as they were.
			if(Math.abs(newWeight - originalWeight) > 1e-5) {
				detail.setWeight(newWeight);
			}
		}
	}

	/** Navigates the analysis structure generated by analyzePrecalculationNode to find the CategorySpawnData for a specific SpawnDetail. */
	@Nullable private CategorySpawnData getCategoryDataFromAnalysis(Object analysisResult, SpawnDetail detail, List<SpawningPrecalculation<?>> precalculators) {
		Object currentNode = analysisResult;
		try {
			// Descend one level per precalculator
			for (SpawningPrecalculation<?> precalculator : precalculators) {
				if (!(currentNode instanceof Map)) {
					// Path diverged - the structure doesn't match the detail's properties? Or analysis failed earlier.
					return null;
				}
				Map<?, ?> currentMap = (Map<?, ?>) currentNode;
				List<?> keys = precalculator.select(detail);
				if (keys == null || keys.isEmpty()) {
					// Detail doesn't match this precalculator, shouldn't be in this branch of analysis
					return null;
				}
				// Assume first is correct if multiple returned
				Object key = keys.get(0);

				currentNode = currentMap.get(key);
				if (currentNode == null) {
					return null; // Path doesn't exist
				}
			}
			// After traversing all precalculators, currentNode should be the CategorySpawnData object
			return (currentNode instanceof CategorySpawnData) ? (CategorySpawnData) currentNode : null;
		} catch (Exception e) {
			Wtmi.getLogger().error("Error navigating analysis structure for detail " + detail.getId(), e);
			return null;
		}
	}

	/** Helper to get target percentage based on amplifier level. */
	private float getTargetPercentage(int amplifier) {
		return switch (amplifier) {
			case 0 -> LEVEL_0_TARGET_PERCENTAGE;
			case 1 -> LEVEL_1_TARGET_PERCENTAGE;
			case 2 -> LEVEL_2_TARGET_PERCENTAGE;
			// 0f makes the scaling step keep both factors at 1.0.
			default -> 0f; // Default to no weight increase for invalid amplifiers
		};
	}

	/** Utility Method to get Species from PokemonSpawnDetail. */
	@Nullable private static Species getSpeciesFromDetail(PokemonSpawnDetail pDetail) {
		// The species is looked up by name. An unknown name yields null, and the detail is then
		// treated as non-matching.
		return Optional.ofNullable(pDetail.getPokemon().getSpecies())
				.map(PokemonSpecies.INSTANCE::getByName)
				.orElse(null);
	}
}
