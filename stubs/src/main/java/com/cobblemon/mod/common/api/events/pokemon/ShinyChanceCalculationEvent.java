// Stand-in for Cobblemon's ShinyChanceCalculationEvent: the shiny chance of a Pokémon being worked
// out. Subscribers add modification functions; calculate applies them in the order they were added,
// starting from the base chance.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

import net.minecraft.server.level.ServerPlayer;

public class ShinyChanceCalculationEvent {
    private final float baseChance;
    private final Pokemon pokemon;
    private final List<Function3<? super Float, ? super ServerPlayer, ? super Pokemon, Float>> modificationFunctions = new ArrayList<>();

    public ShinyChanceCalculationEvent(float baseChance, Pokemon pokemon) {
        this.baseChance = baseChance;
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    public void addModificationFunction(Function3<? super Float, ? super ServerPlayer, ? super Pokemon, Float> function) {
        modificationFunctions.add(function);
    }

    /** The chance for this player (may be null): each function gets the previous one's result. */
    public float calculate(ServerPlayer player) {
        Float chance = baseChance;
        for (Function3<? super Float, ? super ServerPlayer, ? super Pokemon, Float> function : modificationFunctions) {
            chance = function.invoke(chance, player, pokemon);
        }
        return chance;
    }
}
