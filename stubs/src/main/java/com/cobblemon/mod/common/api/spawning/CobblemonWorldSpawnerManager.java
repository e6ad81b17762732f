// Stand-in for Cobblemon's CobblemonWorldSpawnerManager: the player spawners, by player UUID.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CobblemonWorldSpawnerManager {
    public static final CobblemonWorldSpawnerManager INSTANCE = new CobblemonWorldSpawnerManager();

    private final Map<UUID, PlayerSpawner> spawnersForPlayers = new HashMap<>();

    private CobblemonWorldSpawnerManager() {
    }

    /** A mutable map. */
    public Map<UUID, PlayerSpawner> getSpawnersForPlayers() {
        return spawnersForPlayers;
    }
}
