// Stand-in for Cobblemon's SpawnPool: a named list of spawn details with its precalculators, and the
// precalculation tree built from them. Its observable tells subscribers when the pool is emitted
// (reloaded).
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.reactive.SimpleObservable;
import com.cobblemon.mod.common.api.spawning.condition.FinalPrecalculationResult;
import com.cobblemon.mod.common.api.spawning.condition.NestedPrecalculationResult;
import com.cobblemon.mod.common.api.spawning.condition.PrecalculationResult;
import com.cobblemon.mod.common.api.spawning.condition.SpawningPrecalculation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpawnPool {
    private final String name;
    private final List<SpawnDetail> details = new ArrayList<>();
    private final List<SpawningPrecalculation<?>> precalculators = new ArrayList<>();
    private final SimpleObservable<SpawnPool> observable = new SimpleObservable<>();
    private PrecalculationResult<?> precalculation;

    public SpawnPool(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The details, a mutable list. */
    public List<SpawnDetail> getDetails() {
        return details;
    }

    /** The precalculators, one tree level each in this order; a mutable list. */
    public List<SpawningPrecalculation<?>> getPrecalculators() {
        return precalculators;
    }

    public SimpleObservable<SpawnPool> getObservable() {
        return observable;
    }

    /** The tree built by the last precalculate(), or null before the first. */
    public PrecalculationResult<?> getPrecalculation() {
        return precalculation;
    }

    /**
     * Builds the tree: one level per precalculator, the last one final. Each detail goes under every
     * key its precalculator selects. Without precalculators the tree is an empty final level.
     */
    public void precalculate() {
        precalculation = precalculators.isEmpty() ? new FinalPrecalculationResult<>(new LinkedHashMap<>()) : level(details, 0);
    }

    private PrecalculationResult<?> level(List<SpawnDetail> levelDetails, int index) {
        return levelOf(precalculators.get(index), levelDetails, index);
    }

    private <T> PrecalculationResult<T> levelOf(SpawningPrecalculation<T> precalculator, List<SpawnDetail> levelDetails, int index) {
        Map<T, List<SpawnDetail>> groups = new LinkedHashMap<>();
        for (SpawnDetail detail : levelDetails) {
            List<T> keys = precalculator.select(detail);
            if (keys != null) {
                keys.forEach(key -> groups.computeIfAbsent(key, k -> new ArrayList<>()).add(detail));
            }
        }
        if (index == precalculators.size() - 1) {
            return new FinalPrecalculationResult<>(groups);
        }
        Map<T, PrecalculationResult<?>> mapping = new LinkedHashMap<>();
        groups.forEach((key, group) -> mapping.put(key, level(group, index + 1)));
        return new NestedPrecalculationResult<>(mapping);
    }

    /** A pool of this name with copies of the details and the same precalculators, not yet precalculated. */
    public SpawnPool copy(String newName) {
        SpawnPool copy = new SpawnPool(newName);
        details.forEach(detail -> copy.details.add(detail.copy()));
        copy.precalculators.addAll(precalculators);
        return copy;
    }
}
