// Stand-in for Cobblemon's PokemonBattle: the players in a battle and the wild Pokémon they fight. A
// battle is player versus wild when it has players and wild Pokémon.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PokemonBattle {
    private final List<ServerPlayer> players;
    private final List<BattlePokemon> wildPokemon;

    public PokemonBattle(List<ServerPlayer> players, List<BattlePokemon> wildPokemon) {
        this.players = List.copyOf(players);
        this.wildPokemon = List.copyOf(wildPokemon);
    }

    public boolean isPvW() {
        return !players.isEmpty() && !wildPokemon.isEmpty();
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
