// Stand-in for Cobblemon's SummarySpeciesFeatureRenderer: draws one feature of a Pokémon on the
// summary screen.
package com.cobblemon.mod.common.client.gui.summary.featurerenderers;

import com.cobblemon.mod.common.api.pokemon.feature.SynchronizedSpeciesFeature;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.gui.GuiGraphics;

public interface SummarySpeciesFeatureRenderer<T extends SynchronizedSpeciesFeature> {
    String getName();

    /** Draws the feature of the Pokémon at (x, y); true if something was drawn. */
    boolean render(GuiGraphics graphics, float x, float y, Pokemon pokemon);

    void render(GuiGraphics graphics, float x, float y, Pokemon pokemon, T feature);
}
