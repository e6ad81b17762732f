// Stand-in for Cobblemon's PokemonCatchRateEvent: a ball thrown at a Pokémon; subscribers may change
// the catch rate.
package com.cobblemon.mod.common.api.events.pokeball;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.world.entity.LivingEntity;

public class PokemonCatchRateEvent {
    private final PokemonEntity pokemonEntity;
    private final LivingEntity thrower;
    private float catchRate;

    /**
     * Cobblemon's event also carries the thrown Poké Ball entity; this stub keeps no ball.
     */
    public PokemonCatchRateEvent(PokemonEntity pokemonEntity, LivingEntity thrower, float catchRate) {
        this.pokemonEntity = pokemonEntity;
        this.thrower = thrower;
        this.catchRate = catchRate;
    }

    public PokemonEntity getPokemonEntity() {
        return pokemonEntity;
    }

    public LivingEntity getThrower() {
        return thrower;
    }

    public float getCatchRate() {
        return catchRate;
    }

    public void setCatchRate(float catchRate) {
        this.catchRate = catchRate;
    }
}
