// Stand-in for Cobblemon's ExperienceSource: where a Pokémon's experience comes from.
package com.cobblemon.mod.common.api.pokemon.experience;

public interface ExperienceSource {
    boolean isBattle();
}
