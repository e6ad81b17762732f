// Stand-in for Cobblemon's SynchronizedSpeciesFeatureProvider: a provider of synchronized features
// that also reads them from a buffer, finds them on a Pokémon, gives their summary renderer and
// sends its own settings through a buffer.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.client.gui.summary.featurerenderers.SummarySpeciesFeatureRenderer;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface SynchronizedSpeciesFeatureProvider<T extends SynchronizedSpeciesFeature> extends SpeciesFeatureProvider<T> {
    boolean getVisible();

    void setVisible(boolean visible);

    T invoke(RegistryFriendlyByteBuf buffer, String name);

    T get(Pokemon pokemon);

    SummarySpeciesFeatureRenderer<T> getRenderer(Pokemon pokemon);

    void saveToBuffer(RegistryFriendlyByteBuf buffer, boolean toClient);

    void loadFromBuffer(RegistryFriendlyByteBuf buffer);
}
