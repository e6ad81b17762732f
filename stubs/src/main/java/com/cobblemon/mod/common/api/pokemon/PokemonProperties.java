// Stand-in for Cobblemon's PokemonProperties: the description of a Pokémon to make; the stand-in
// keeps the species name (nullable).
package com.cobblemon.mod.common.api.pokemon;

public class PokemonProperties {
    private final String species;

    public PokemonProperties(String species) {
        this.species = species;
    }

    /** The species name, or null if the properties name none. */
    public String getSpecies() {
        return species;
    }
}
