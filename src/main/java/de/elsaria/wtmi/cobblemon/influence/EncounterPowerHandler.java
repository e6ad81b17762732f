package de.elsaria.wtmi.cobblemon.influence;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.SpawnBucket;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.WorldSlice;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawnerFactory;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningArea;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import dev.architectury.event.events.common.TickEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

import org.jetbrains.annotations.NotNull;

/**
 * Handles server-side logic for the Encounter Power SpawningInfluence,
 * utilizing a cached player-specific data to improve performance.
 */
public class EncounterPowerHandler {

    /**
     * Holds the last constructed handler. The constructor assigns it, so building a second handler
     * replaces it.
     */
    private static EncounterPowerHandler instance;
    /**
     * Holds one entry per player with an active encounter power. The tick refreshes it, and the
     * spawning influences only read from it.
     */
    private static final Map<UUID, PlayerEncounterData> playerDataMap = new HashMap<>();
    private static final long CACHE_UPDATE_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(2);

    /**
     * Registers the server tick listener and the spawning influences.
     */
    public EncounterPowerHandler() {
        // Each construction adds another tick listener and four more influence builders, so this
        // should run once.
        TickEvent.SERVER_POST.register(this::serverTick);
        instance = this; // Assign instance in constructor
        registerInfluence(); // Register influence when instance is created
    }

    /**
     * Gets the singleton instance of the EncounterPowerHandler.
     * Uses null-check pattern without synchronization.
     * @return The singleton instance.
     */
    public static EncounterPowerHandler getInstance() {
        if (instance == null) {
             instance = new EncounterPowerHandler();
        }
        return instance;
    }

    /**
     * Registers the SpawningInfluence with Cobblemon's PlayerSpawnerFactory.
     */
    private void registerInfluence() {
        // One builder per spawn bucket. Each new player spawner gets four influences, and each one
        // changes only its own bucket.
        PlayerSpawnerFactory.INSTANCE.getInfluenceBuilders().add(EncounterPowerWeightSpawningInfluenceCommon::new);
        PlayerSpawnerFactory.INSTANCE.getInfluenceBuilders().add(EncounterPowerWeightSpawningInfluenceUncommon::new);
        PlayerSpawnerFactory.INSTANCE.getInfluenceBuilders().add(EncounterPowerWeightSpawningInfluenceRare::new);
        PlayerSpawnerFactory.INSTANCE.getInfluenceBuilders().add(EncounterPowerWeightSpawningInfluenceUltraRare::new);
        Wtmi.getLogger().info("Registered Encounter Power SpawningInfluence");
    }

    /**
     * Called every server tick. Updates the cached data for all players.
     * @param minecraftServer The Minecraft server instance.
     */
    public void serverTick(MinecraftServer minecraftServer) {
        long currentTime = System.currentTimeMillis();
        for (ServerPlayer player : minecraftServer.getPlayerList().getPlayers()) {
            updatePlayerData(player, currentTime);
        }
    }

    /**
     * Updates the cached data for a single player if the cache is expired.
     * @param player The player to update.
     * @param currentTime The current system time in milliseconds.
     */
    private void updatePlayerData(ServerPlayer player, long currentTime) {
        PlayerEncounterData playerData = playerDataMap.get(player.getUUID());

        // The entry is recalculated when it is missing or more than 2000 ms old, which bounds the
        // cost of the prospect/resolve pass below.
        if (playerData == null || currentTime - playerData.lastUpdateTime > CACHE_UPDATE_INTERVAL_MILLIS) {
            calculateAndCacheEncounterData(player);
        }
    }

    /**
     * Performs the expensive calculation for a player and stores the result in the cache.
     * @param player The player to calculate data for.
     */
    private void calculateAndCacheEncounterData(ServerPlayer player) {
        ElementalType targetType = null;
        int amplifier = -1;
        float targetPercentage = 0.0f;

        // Only the first encounter-power effect found counts. Any further one is ignored because
        // of the break.
        for (MobEffectInstance effectInstance : player.getActiveEffects()) {
            MobEffect effect = effectInstance.getEffect().value();
            if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {
                if (sandwichPowerEffect.getPowerType() == PowerType.ENCOUNTER_POWER) {
                    targetType = sandwichPowerEffect.getElementalType();
                    amplifier = effectInstance.getAmplifier();
                    targetPercentage = calculateTargetPercentage(amplifier);
                    break;
                }
            }
        }

        // Dropping the entry makes every influence return the original weight, which ends the
        // boost as soon as the effect is gone.
        if (targetType == null) {
            // Remove cache if no power effect is active
            playerDataMap.remove(player.getUUID());
            return;
        }

        // Calculate probabilities for all bucket of interest types
        Map<String, Float> bucketProbabilities = calculateTotalTypeProbability(player, targetType);

        // Store results in the cache
        PlayerEncounterData newData = new PlayerEncounterData(targetType, amplifier, targetPercentage, bucketProbabilities, System.currentTimeMillis());
        playerDataMap.put(player.getUUID(), newData);
    }

    /**
     * Calculates the target spawn percentage based on the power effect amplifier.
     * @param amplifier The amplifier of the power effect.
     * @return The target spawn percentage.
     */
    private float calculateTargetPercentage(int amplifier) {
        // Amplifier 0 aims for 34% of spawns to have the target type, 1 for 66%, and 2 or more for
        // 99%. A negative amplifier also falls to 0.99.
        return switch (amplifier) {
            case 0 -> 0.34f;
            case 1 -> 0.66f;
            case 2 -> 0.99f;
            default -> 0.99f;
        };
    }

    /**
     * Calculates the total probability of Pokémon with the specified type in each spawn bucket.
     * @param player The player whose world state is used for calculation.
     * @param targetType The elemental type to calculate the probability for.
     * @return A map of bucket names to their total type probability.
     */
    private Map<String, Float> calculateTotalTypeProbability(ServerPlayer player, ElementalType targetType) {
        // Without a spawner for this player the map stays empty, and the influences then treat
        // every bucket's probability as 0.
        PlayerSpawner playerSpawner = CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.getUUID());
        Map<String, Float> bucketProbabilities = new HashMap<>();

        if (playerSpawner == null) {
            return bucketProbabilities;
        }

        List<SpawnBucket> buckets = Cobblemon.INSTANCE.getBestSpawner().getConfig().getBuckets();

        for (SpawnBucket bucket : buckets) {
            // The prospected slice is centred on the player. Example: diameter 8 at x = 100.7
            // gives a start x of (int) 96.7 = 96.
            WorldSlice slice = playerSpawner
                    .getProspector()
                    .prospect(
                            playerSpawner,
                            new SpawningArea(
                                    new SpawnCause(playerSpawner, bucket, player),
                                    player.serverLevel(),
                                    (int) (player.getX() - Cobblemon.INSTANCE.getConfig().getWorldSliceDiameter() / 2.0),
                                    (int) (player.getY() - Cobblemon.INSTANCE.getConfig().getWorldSliceHeight() / 2.0),
                                    (int) (player.getZ() - Cobblemon.INSTANCE.getConfig().getWorldSliceDiameter() / 2.0),
                                    Cobblemon.INSTANCE.getConfig().getWorldSliceDiameter(),
                                    Cobblemon.INSTANCE.getConfig().getWorldSliceHeight(),
                                    Cobblemon.INSTANCE.getConfig().getWorldSliceDiameter()
                            )
                    );

            float totalWeightAll = 0;
            float totalWeightMatching = 0;

            // Make sure we have spawn detail filled
            playerSpawner.getResolver().resolve(playerSpawner, playerSpawner.getContextCalculators(), slice);

            // Get the list of spawn details
            List<SpawnDetail> spawnDetails = playerSpawner.getSpawns().getDetails();
            // Enhanced for-loop with pattern matching; only the details of this bucket count
            for (SpawnDetail detail : spawnDetails) {
                if (detail instanceof PokemonSpawnDetail pokemonDetail && detail.getBucket().getName().equals(bucket.getName())) {
                    // Use the static helper method to get the Species object.
                    Species species = getSpeciesFromDetail(pokemonDetail);

                    if (species != null) {
                        float originalWeight = detail.getWeight();
                        totalWeightAll += originalWeight;
                        // A dual-typed species whose types both equal the target is counted once,
                        // not twice.
                        if (species.getPrimaryType() == targetType || species.getSecondaryType() == targetType) {
                            totalWeightMatching += originalWeight;
                        }
                    }
                }
            }

            // Calculate the probability for the current bucket and add it to our map.
            // This avoids division by zero if totalWeightAll is 0.
            float probability = (totalWeightAll > 0) ? (totalWeightMatching / totalWeightAll) : 0;
            bucketProbabilities.put(bucket.getName(), probability);
        }

        Wtmi.getLogger().debug("Total probabilities: {}", bucketProbabilities);
        return bucketProbabilities;
    }

    /**
     * Static helper method to safely retrieve a Species object from a PokemonSpawnDetail.
     *
     * @param pDetail The PokemonSpawnDetail instance.
     * @return The corresponding Species object, or null if it cannot be found.
     */
    private static Species getSpeciesFromDetail(PokemonSpawnDetail pDetail) {
        // A detail with no species name gives null and a warning. Callers skip a null species.
        if (pDetail.getPokemon().getSpecies() == null) {
            Wtmi.getLogger().warn("No species found for " + pDetail.getPokemon());
            return null;
        }
        return PokemonSpecies.INSTANCE.getByName(pDetail.getPokemon().getSpecies());
    }

    /**
     * Base abstract class for the Encounter Power SpawningInfluence with recursion prevention.
     */
    private static abstract class BaseEncounterPowerWeightSpawningInfluence extends SpawningInfluences {
        // ThreadLocal flag to prevent recursive calls
        private static final ThreadLocal<Boolean> isAffectingWeight = ThreadLocal.withInitial(() -> false);

        protected final ServerPlayer player;
        private final String targetBucketName;

        public BaseEncounterPowerWeightSpawningInfluence(ServerPlayer player, String targetBucketName) {
            super(player);
            this.player = player;
            this.targetBucketName = targetBucketName;
        }

        @Override
        public float affectWeight(@NotNull SpawnDetail spawnDetail, @NotNull SpawningContext spawningContext, float originalWeight) {
            // Check if it's a Pokémon spawn detail targeting this buckets type
            if (spawnDetail instanceof PokemonSpawnDetail pokemonDetail) {
                // Bucket names are compared ignoring case, so the names passed to the subclasses
                // must match the configured bucket names in any case.
                if (!spawnDetail.getBucket().getName().equalsIgnoreCase(targetBucketName)) {
                    return originalWeight;
                }

                // --- Recursion Prevention Flag ---
                if (isAffectingWeight.get()) {
                    return originalWeight; // Already within a call to affectWeight for this thread, return immediately
                }
                // ------------------------------------

                // --- Use Cached Data ---
                PlayerEncounterData playerData = playerDataMap.get(player.getUUID());
                if (playerData == null) {
                    // No cached data for this player, so no power effect is active
                    return originalWeight;
                }
                // ------------------------

                // Get the Species object
                Species species = getSpeciesFromDetail(pokemonDetail);

                if (species == null) {
                    // Could not determine species, return original weight
                    return originalWeight;
                }

                boolean matchesType = (species.getPrimaryType() == playerData.targetType) || (species.getSecondaryType() == playerData.targetType);

                // Use the cached totalTypeSpawnProbability for this specific bucket
                Float totalTypeProbability = playerData.bucketProbabilities.getOrDefault(targetBucketName, 0.0f);

                // --- Set Recursion Prevention Flag ---
                isAffectingWeight.set(true);
                try {
                    float modifiedWeight;
                    // Non-matching weights drop to 0.0001 instead of 0, so every entry keeps a
                    // positive weight.
                    if (playerData.amplifier >= 2) { // Highest level: non-matching types are all but excluded
                        modifiedWeight = matchesType ? originalWeight : 0.0001f;
                    } else { // Lower levels: scale weights towards the target percentage
                        if (matchesType) {
                            // Matching weights are scaled so their share becomes targetPercentage,
                            // and the rest share what remains. Example: with p = 0.25 and a target
                            // of 0.66, matching weights are multiplied by 2.64 and others by 0.34
                            // / 0.75 ≈ 0.453. The shares become 0.66 and 0.34.
                            modifiedWeight = (totalTypeProbability > 0)
                                    ? originalWeight * (playerData.targetPercentage / totalTypeProbability)
                                    : originalWeight;
                        } else { // !matchesType
                            // When p is 1, every species in the bucket matches, and the ratio
                            // would divide by zero.
                            modifiedWeight = (totalTypeProbability < 1.0f)
                                    ? originalWeight * ((1.0f - playerData.targetPercentage) / (1.0f - totalTypeProbability))
                                    : 0.0001f;
                        }
                    }

                    // A non-finite result falls back to the unchanged weight, so a bad value never
                    // reaches the spawner.
                    if (Float.isNaN(modifiedWeight) || Float.isInfinite(modifiedWeight)) {
                        Wtmi.getLogger().error("Calculated weight is NaN or Infinite! "
                                        + "originalWeight={}, typeProbability={}, targetPercentage={}, matchesType={}, bucket={}",
                                originalWeight, totalTypeProbability, playerData.targetPercentage, matchesType, targetBucketName);
                        modifiedWeight = originalWeight;
                    }

                    return modifiedWeight;

                } finally {
                    // --- Clear Recursion Prevention Flag ---
                    isAffectingWeight.set(false);
                }

            } else {
                return originalWeight;
            }
        }
    }

    /**
     * Inner static class for 'common' bucket weight influence.
     * This class specifically extends the abstract BaseEncounterPowerWeightSpawningInfluence.
     */
    private static class EncounterPowerWeightSpawningInfluenceCommon extends BaseEncounterPowerWeightSpawningInfluence {
        /**
         * "common", "uncommon", "rare" and "ultra-rare" are also the keys looked up in
         * bucketProbabilities.
         */
        public EncounterPowerWeightSpawningInfluenceCommon(ServerPlayer player) {
            super(player, "common");
        }
    }

    /**
     * Inner static class for 'uncommon' bucket weight influence.
     * This class specifically extends the abstract BaseEncounterPowerWeightSpawningInfluence.
     */
    private static class EncounterPowerWeightSpawningInfluenceUncommon extends BaseEncounterPowerWeightSpawningInfluence {
        public EncounterPowerWeightSpawningInfluenceUncommon(ServerPlayer player) {
            super(player, "uncommon");
        }
    }

    /**
     * Inner static class for 'rare' bucket weight influence.
     * This class specifically extends the abstract BaseEncounterPowerWeightSpawningInfluence.
     */
    private static class EncounterPowerWeightSpawningInfluenceRare extends BaseEncounterPowerWeightSpawningInfluence {
        public EncounterPowerWeightSpawningInfluenceRare(ServerPlayer player) {
            super(player, "rare");
        }
    }

    /**
     * Inner static class for 'ultra-rare' bucket weight influence.
     * This class specifically extends the abstract BaseEncounterPowerWeightSpawningInfluence.
     */
    private static class EncounterPowerWeightSpawningInfluenceUltraRare extends BaseEncounterPowerWeightSpawningInfluence {
        public EncounterPowerWeightSpawningInfluenceUltraRare(ServerPlayer player) {
            super(player, "ultra-rare");
        }
    }

    /**
     * Helper class to store pre-calculated encounter data for a player.
     */
    private static class PlayerEncounterData {
        final ElementalType targetType;
        final int amplifier;
        final float targetPercentage;
        final Map<String, Float> bucketProbabilities;
        final long lastUpdateTime;

        PlayerEncounterData(ElementalType targetType, int amplifier, float targetPercentage, Map<String, Float> bucketProbabilities, long lastUpdateTime) {
            this.targetType = targetType;
            this.amplifier = amplifier;
            this.targetPercentage = targetPercentage;
            this.bucketProbabilities = bucketProbabilities;
            this.lastUpdateTime = lastUpdateTime;
        }
    }
}
