// Stand-in for Cobblemon's FinalPrecalculationResult: the last level of the precalculation tree,
// mapping each key to its list of spawn details.
package com.cobblemon.mod.common.api.spawning.condition;

import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;

import java.util.List;
import java.util.Map;

public class FinalPrecalculationResult<T> extends PrecalculationResult<T> {
    private final Map<T, List<SpawnDetail>> mapping;

    public FinalPrecalculationResult(Map<T, List<SpawnDetail>> mapping) {
        this.mapping = mapping;
    }

    public Map<T, List<SpawnDetail>> getMapping() {
        return mapping;
    }
}
