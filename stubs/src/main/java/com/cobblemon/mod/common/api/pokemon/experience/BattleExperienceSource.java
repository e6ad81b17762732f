// Stand-in for Cobblemon's BattleExperienceSource: experience won in a battle, with the Pokémon that
// were faced in it.
package com.cobblemon.mod.common.api.pokemon.experience;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

public class BattleExperienceSource implements ExperienceSource {
    private final PokemonBattle battle;
    private final List<BattlePokemon> facedPokemon;

    public BattleExperienceSource(PokemonBattle battle, List<BattlePokemon> facedPokemon) {
        this.battle = battle;
        this.facedPokemon = List.copyOf(facedPokemon);
    }

    @Override
    public boolean isBattle() {
        return true;
    }

    public PokemonBattle getBattle() {
        return battle;
    }

    public List<BattlePokemon> getFacedPokemon() {
        return facedPokemon;
    }
}
