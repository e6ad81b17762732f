// Stand-in for Cobblemon's SpawningPrecalculation: sorts spawn details by a key ahead of time; select
// gives every key a detail belongs under.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;

import java.util.List;

public interface SpawningPrecalculation<T> {
    List<T> select(SpawnDetail detail);
}
