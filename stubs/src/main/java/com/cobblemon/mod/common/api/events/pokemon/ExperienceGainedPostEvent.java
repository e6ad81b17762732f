// Stand-in for Cobblemon's ExperienceGainedPostEvent: a Pokémon has gained experience, with its
// level before and after and the moves it learned.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;

public class ExperienceGainedPostEvent {
    private final Pokemon pokemon;
    private final ExperienceSource source;
    private final int experience;
    private final int previousLevel;
    private final int currentLevel;
    private final Set<MoveTemplate> learnedMoves;

    public ExperienceGainedPostEvent(Pokemon pokemon, ExperienceSource source, int experience, int previousLevel, int currentLevel, Set<MoveTemplate> learnedMoves) {
        this.pokemon = pokemon;
        this.source = source;
        this.experience = experience;
        this.previousLevel = previousLevel;
        this.currentLevel = currentLevel;
        this.learnedMoves = learnedMoves;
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

    public int getPreviousLevel() {
        return previousLevel;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public Set<MoveTemplate> getLearnedMoves() {
        return learnedMoves;
    }
}
