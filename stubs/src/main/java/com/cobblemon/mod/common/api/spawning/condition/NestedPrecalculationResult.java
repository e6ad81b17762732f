// Stand-in for Cobblemon's NestedPrecalculationResult: a level of the precalculation tree mapping
// each key to the level below it.
package com.cobblemon.mod.common.api.spawning.condition;

import java.util.Map;

public class NestedPrecalculationResult<T> extends PrecalculationResult<T> {
    private final Map<T, PrecalculationResult<?>> mapping;

    public NestedPrecalculationResult(Map<T, PrecalculationResult<?>> mapping) {
        this.mapping = mapping;
    }

    public Map<T, PrecalculationResult<?>> getMapping() {
        return mapping;
    }
}
