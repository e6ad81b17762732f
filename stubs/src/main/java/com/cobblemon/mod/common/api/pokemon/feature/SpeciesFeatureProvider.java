// Stand-in for Cobblemon's SpeciesFeatureProvider: makes a feature for a Pokémon, or reads one from
// NBT or JSON (null when there is none).
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;

public interface SpeciesFeatureProvider<T extends SpeciesFeature> {
    T invoke(Pokemon pokemon);

    T invoke(CompoundTag nbt);

    T invoke(JsonObject json);
}
