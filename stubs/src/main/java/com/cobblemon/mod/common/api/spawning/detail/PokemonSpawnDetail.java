// Stand-in for Cobblemon's PokemonSpawnDetail: a spawn pool entry that spawns the Pokémon described
// by its properties.
package com.cobblemon.mod.common.api.spawning.detail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

public class PokemonSpawnDetail extends SpawnDetail {
    private final PokemonProperties pokemon;

    public PokemonSpawnDetail(String id, String bucket, float weight, PokemonProperties pokemon) {
        super(id, bucket, weight);
        this.pokemon = pokemon;
    }

    public PokemonProperties getPokemon() {
        return pokemon;
    }

    @Override
    public PokemonSpawnDetail copy() {
        return new PokemonSpawnDetail(getId(), getBucket(), getWeight(), pokemon);
    }
}
