// Stand-in for Cobblemon's CobblemonEvents: the observables of the Cobblemon events the mod listens
// to. The game (in runs and tests, the host) emits an event on its observable.
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.events.pokeball.PokemonCatchRateEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedPostEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedPreEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

/**
 * This stub declares only six observables, where Cobblemon's class holds many more events.
 */
public final class CobblemonEvents {
    public static final EventObservable<PokemonCatchRateEvent> POKEMON_CATCH_RATE = new EventObservable<>();

    public static final EventObservable<ExperienceGainedPreEvent> EXPERIENCE_GAINED_EVENT_PRE = new EventObservable<>();

    public static final EventObservable<ExperienceGainedPostEvent> EXPERIENCE_GAINED_EVENT_POST = new EventObservable<>();

    public static final EventObservable<LootDroppedEvent> LOOT_DROPPED = new EventObservable<>();

    public static final EventObservable<ShinyChanceCalculationEvent> SHINY_CHANCE_CALCULATION = new EventObservable<>();

    public static final EventObservable<SpawnEvent<PokemonEntity>> POKEMON_ENTITY_SPAWN = new EventObservable<>();

    private CobblemonEvents() {
    }
}
