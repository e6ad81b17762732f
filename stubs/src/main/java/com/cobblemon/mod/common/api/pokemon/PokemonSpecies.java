// Stand-in for Cobblemon's PokemonSpecies: the species registered through register, looked up by
// name (ignoring case). It holds no species of its own.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> byName = new LinkedHashMap<>();

    private PokemonSpecies() {
    }

    public void register(Species species) {
        byName.put(species.getName().toLowerCase(Locale.ROOT), species);
    }

    /** The species with this name, or null if none is registered. */
    public Species getByName(String name) {
        return byName.get(name.toLowerCase(Locale.ROOT));
    }
}
