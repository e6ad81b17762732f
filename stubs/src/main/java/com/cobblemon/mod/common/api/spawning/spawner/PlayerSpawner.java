// Stand-in for Cobblemon's PlayerSpawner: the spawner around one player, spawning from its pool.
package com.cobblemon.mod.common.api.spawning.spawner;

import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;

import net.minecraft.server.level.ServerPlayer;

public class PlayerSpawner implements Spawner {
    private final ServerPlayer player;
    private SpawnPool spawnPool;

    public PlayerSpawner(ServerPlayer player, SpawnPool spawnPool) {
        this.player = player;
        this.spawnPool = spawnPool;
    }

    /** The player the spawns are around. */
    public ServerPlayer getCauseEntity() {
        return player;
    }

    public SpawnPool getSpawnPool() {
        return spawnPool;
    }

    public void setSpawnPool(SpawnPool spawnPool) {
        this.spawnPool = spawnPool;
    }
}
