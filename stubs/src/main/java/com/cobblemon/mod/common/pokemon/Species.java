// Stand-in for Cobblemon's Species: a species name with its primary and (nullable) secondary type.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.types.ElementalType;

public class Species {
    private final String name;
    private final ElementalType primaryType;
    private final ElementalType secondaryType;

    public Species(String name, ElementalType primaryType, ElementalType secondaryType) {
        this.name = name;
        this.primaryType = primaryType;
        this.secondaryType = secondaryType;
    }

    public String getName() {
        return name;
    }

    public ElementalType getPrimaryType() {
        return primaryType;
    }

    /** Null for a single-typed species. */
    public ElementalType getSecondaryType() {
        return secondaryType;
    }
}
