// Stand-in for Cobblemon's CobblemonSpawnPools: the world spawn pool, precalculated as Cobblemon
// does when it loads the pool. The stand-in loads no spawn files, so it starts empty; its details and
// precalculators are host data that runs and tests add.
package com.cobblemon.mod.common.api.spawning;

import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;

public final class CobblemonSpawnPools {
    public static final CobblemonSpawnPools INSTANCE = new CobblemonSpawnPools();

    private final SpawnPool worldSpawnPool = new SpawnPool("world");

    private CobblemonSpawnPools() {
        worldSpawnPool.precalculate();
    }

    public SpawnPool getWORLD_SPAWN_POOL() {
        return worldSpawnPool;
    }
}
