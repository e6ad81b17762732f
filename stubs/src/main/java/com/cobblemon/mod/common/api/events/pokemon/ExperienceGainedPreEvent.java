// Stand-in for Cobblemon's ExperienceGainedPreEvent: a Pokémon is about to gain experience from a
// source; subscribers may change the amount.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class ExperienceGainedPreEvent {
    private final Pokemon pokemon;
    private final ExperienceSource source;
    private int experience;

    public ExperienceGainedPreEvent(Pokemon pokemon, ExperienceSource source, int experience) {
        this.pokemon = pokemon;
        this.source = source;
        this.experience = experience;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public ExperienceSource getSource() {
        return source;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }
}
