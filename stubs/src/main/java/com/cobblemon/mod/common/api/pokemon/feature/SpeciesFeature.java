// Stand-in for Cobblemon's SpeciesFeature: a named piece of data a Pokémon carries, saved to and
// loaded from NBT and JSON by the feature itself.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.google.gson.JsonObject;

import net.minecraft.nbt.CompoundTag;

public interface SpeciesFeature {
    String getName();

    CompoundTag saveToNBT(CompoundTag nbt);

    SpeciesFeature loadFromNBT(CompoundTag nbt);

    JsonObject saveToJSON(JsonObject json);

    SpeciesFeature loadFromJSON(JsonObject json);
}
