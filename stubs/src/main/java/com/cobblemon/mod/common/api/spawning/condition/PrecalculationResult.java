// Stand-in for Cobblemon's PrecalculationResult: one level of a spawn pool's precalculation tree,
// either nested (key to sub-level) or final (key to details).
package com.cobblemon.mod.common.api.spawning.condition;

public abstract class PrecalculationResult<T> {
}
