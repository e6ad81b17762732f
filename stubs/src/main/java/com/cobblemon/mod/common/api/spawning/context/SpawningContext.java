// Stand-in for Cobblemon's SpawningContext: the circumstances of a spawn; the stand-in keeps the
// spawner that made it.
package com.cobblemon.mod.common.api.spawning.context;

import com.cobblemon.mod.common.api.spawning.spawner.Spawner;

public class SpawningContext {
    private final Spawner spawner;

    public SpawningContext(Spawner spawner) {
        this.spawner = spawner;
    }

    public Spawner getSpawner() {
        return spawner;
    }
}
