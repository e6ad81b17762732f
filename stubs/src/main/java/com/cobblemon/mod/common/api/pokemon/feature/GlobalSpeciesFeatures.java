// Stand-in for Cobblemon's GlobalSpeciesFeatures: the feature providers that apply to every species,
// by name. Registering a name again replaces its provider.
package com.cobblemon.mod.common.api.pokemon.feature;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GlobalSpeciesFeatures {
    public static final GlobalSpeciesFeatures INSTANCE = new GlobalSpeciesFeatures();

    private final Map<String, SpeciesFeatureProvider<?>> providers = new LinkedHashMap<>();

    private GlobalSpeciesFeatures() {
    }

    public void register(String name, SpeciesFeatureProvider<?> provider) {
        providers.put(name, provider);
    }

    /** The registered providers, in registration order. */
    public Collection<SpeciesFeatureProvider<?>> getFeatures() {
        return Collections.unmodifiableCollection(providers.values());
    }
}
