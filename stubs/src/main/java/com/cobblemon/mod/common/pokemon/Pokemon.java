// Stand-in for Cobblemon's Pokemon: one Pokémon of a species, with its types (the species'), its
// features, its scale modifier, whether a player owns it and the entity it is sent out as, if any.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Pokemon {
    private final Species species;
    private final List<SpeciesFeature> features = new ArrayList<>();
    /** 1 is the species' own size. */
    private float scaleModifier = 1.0f;
    private boolean playerOwned;
    private PokemonEntity entity;

    public Pokemon(Species species) {
        this.species = species;
    }

    public Species getSpecies() {
        return species;
    }

    public ElementalType getPrimaryType() {
        return species.getPrimaryType();
    }

    /** Null for a single-typed Pokémon. */
    public ElementalType getSecondaryType() {
        return species.getSecondaryType();
    }

    /** The species name. */
    public MutableComponent getDisplayName() {
        return Component.literal(species.getName());
    }

    public boolean isPlayerOwned() {
        return playerOwned;
    }

    public void setPlayerOwned(boolean playerOwned) {
        this.playerOwned = playerOwned;
    }

    public float getScaleModifier() {
        return scaleModifier;
    }

    public void setScaleModifier(float scaleModifier) {
        this.scaleModifier = scaleModifier;
    }

    public List<SpeciesFeature> getFeatures() {
        return features;
    }

    /** The first feature with this name, or null. */
    public SpeciesFeature getFeature(String name) {
        for (SpeciesFeature feature : features) {
            if (feature.getName().equals(name)) {
                return feature;
            }
        }
        return null;
    }

    /** The entity this Pokémon is out as, or null. */
    public PokemonEntity getEntity() {
        return entity;
    }

    public void setEntity(PokemonEntity entity) {
        this.entity = entity;
    }
}
