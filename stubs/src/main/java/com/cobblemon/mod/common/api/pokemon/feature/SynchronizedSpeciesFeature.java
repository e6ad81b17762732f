// Stand-in for Cobblemon's SynchronizedSpeciesFeature: a species feature that is also sent between
// server and client through a buffer.
package com.cobblemon.mod.common.api.pokemon.feature;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface SynchronizedSpeciesFeature extends SpeciesFeature {
    void saveToBuffer(RegistryFriendlyByteBuf buffer, boolean toClient);

    void loadFromBuffer(RegistryFriendlyByteBuf buffer);
}
