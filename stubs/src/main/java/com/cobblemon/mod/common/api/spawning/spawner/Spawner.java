// Stand-in for Cobblemon's Spawner: something that spawns Pokémon.
package com.cobblemon.mod.common.api.spawning.spawner;

public interface Spawner {
}
