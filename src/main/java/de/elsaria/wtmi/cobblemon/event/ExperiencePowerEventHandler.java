/*
 * Scales the experience a Pokémon gains from player-versus-wild battles when a player in that
 * battle has a matching experience sandwich power, then logs the result once it is applied.
 * registerAllExperienceEvents subscribes both handlers at the same priority. The pre-event handler
 * first reads the proposed experience. It then searches the faced Pokémon, the battle's players
 * and those players' active effects for an experience power whose type equals one of a faced
 * Pokémon's types. It multiplies the amount by a config-driven factor and writes it back to the
 * event. The post-event handler only reads the event and logs the final amount, the level change
 * and the number of learned moves.
 */
package de.elsaria.wtmi.cobblemon.event;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedPostEvent;
import com.cobblemon.mod.common.api.events.pokemon.ExperienceGainedPreEvent;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.experience.BattleExperienceSource;
import com.cobblemon.mod.common.api.pokemon.experience.ExperienceSource;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

public class ExperiencePowerEventHandler {
    /**
     * Registers the ExperienceGainedPreEvent with the specified priority.
     */
    public static void registerExperiencePreEvent(Priority priority) {
        // Returning Unit.INSTANCE satisfies the Kotlin function type that subscribe takes; the
        // handler's own work has no return value.
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_PRE.subscribe(priority, event -> {
            onExperiencePreGained(event);
            return Unit.INSTANCE;
        });
    }

    /**
     * Registers the ExperienceGainedPostEvent with the specified priority.
     */
    public static void registerExperiencePostEvent(Priority priority) {
        CobblemonEvents.EXPERIENCE_GAINED_EVENT_POST.subscribe(priority, event -> {
            onExperiencePostGained(event);
            return Unit.INSTANCE;
        });
    }

    /**
     * Both subscriptions share one priority; the post handler only logs, so where it runs among
     * other subscribers does not change any value.
     */
    public static void registerAllExperienceEvents(Priority priority) {
        // Register the ExperienceGainedPreEvent
        Wtmi.getLogger().info("Registering ExperiencePreEvent and ExperiencePostEvent");
        registerExperiencePreEvent(priority);
        // Register the ExperienceGainedPostEvent
        registerExperiencePostEvent(priority);
    }


    /**
     * Handles logic for the ExperienceGainedPreEvent.
     * Applies the Experience Point Power effect if conditions are met.
     */
    private static void onExperiencePreGained(ExperienceGainedPreEvent event) {
        Pokemon pokemon = event.getPokemon();
        ExperienceSource source = event.getSource();
        int experience = event.getExperience(); // Initial experience value

        Wtmi.getLogger().debug("Event received for Pokemon={}, Initial Experience={}, Source={}", pokemon.getDisplayName(), experience, source);

        // Apply Experience Point Power if the battle is PvW
        if (source instanceof BattleExperienceSource battleExperienceSource && battleExperienceSource.getBattle().isPvW()) {
            // The types checked come from these faced Pokémon, not from the Pokémon that gains the
            // experience.
            List<BattlePokemon> facedPokemon = battleExperienceSource.getFacedPokemon();
            Wtmi.getLogger().debug("Battle is PvW, facedPokemon count={}", facedPokemon.size());

            // The flag carries a match out of the three nested loops, so at most one multiplier is
            // applied per event.
            boolean experienceModified = false; // Flag to exit loop after first match

            for (BattlePokemon battlePokemon : facedPokemon) {
                Pokemon effectedPokemon = battlePokemon.getEffectedPokemon();
                Wtmi.getLogger().debug("Entity is not null {}", effectedPokemon.getDisplayName());


                ElementalType primaryType = effectedPokemon.getPrimaryType();
                Wtmi.getLogger().debug("PokemonEntity primaryType={}", primaryType.getName());
                ElementalType secondaryType = effectedPokemon.getSecondaryType();
                if (secondaryType != null) {
                    Wtmi.getLogger().debug("PokemonEntity secondaryType={}", secondaryType.getName());
                }

                // Every player in the battle is searched, not only the owner of the gaining
                // Pokémon, so any participant's matching effect boosts the experience.
                List<ServerPlayer> players = battleExperienceSource.getBattle().getPlayers();
                Wtmi.getLogger().debug("Number of players in battle={}", players.size());

                for (ServerPlayer player : players) {
                    for (MobEffectInstance effectInstance : player.getActiveEffects()) {
                        Holder<MobEffect> effectEntry = effectInstance.getEffect();
                        MobEffect effect = effectEntry.value();

                        if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {
                            Wtmi.getLogger().debug("Player has SandwichPowerEffect, checking power type...");
                            // Types are compared by reference, and a null secondary type on a
                            // single-typed faced Pokémon takes part in the second comparison as
                            // null.
                            if (sandwichPowerEffect.getPowerType() == PowerType.EXP_POINT_POWER &&
                                    (sandwichPowerEffect.getElementalType() == primaryType || sandwichPowerEffect.getElementalType() == secondaryType)) {

                                Wtmi.getLogger().debug("Matching EXP_POINT_POWER found for player, applying multiplier...");

                                int amplifier = effectInstance.getAmplifier();
                                // Amplifiers 0 to 2 use dedicated config values; above that the
                                // value is the base plus (amplifier - 2) times the per-level
                                // extra, so amplifier 5 adds three steps.
                                float multiplier = switch (amplifier) {
                                    case 0 -> Wtmi.configData.experiencePower.additionalExpAmplifier0;
                                    case 1 -> Wtmi.configData.experiencePower.additionalExpAmplifier1;
                                    case 2 -> Wtmi.configData.experiencePower.additionalExpAmplifier2;
                                    default -> Wtmi.configData.experiencePower.baseAdditionalExp +
                                            (amplifier - 2) * Wtmi.configData.experiencePower.extraExpPerAmplifier;
                                };
                                // The float product is rounded to the nearest int below: 33
                                // experience at a multiplier of 1.5 is 49.5, which becomes 50.
                                Wtmi.getLogger().debug("Amplifier={}, Multiplier={}", amplifier, multiplier);

                                // Modify experience based on the multiplier
                                experience = Math.round(experience * multiplier);
                                Wtmi.getLogger().debug("Experience after applying multiplier={}", experience);

                                experienceModified = true; // Set the flag to exit loops
                                break; // Exit inner loop (effects)
                            }
                        }
                    }
                    if (experienceModified) {
                        Wtmi.getLogger().debug("Experience has been modified, exiting player loop.");
                        break; // Exit loop (players)
                    }
                }
                if (experienceModified) {
                    Wtmi.getLogger().debug("Experience has been modified, exiting main loop.");
                    break; // Exit loop (facedPokemon)
                }
            }
        }

        // Set the modified experience value on the event
        event.setExperience(experience);
        Wtmi.getLogger().debug("Final experience set for event={}", experience);

        Wtmi.getLogger().debug("Experience Pre-Gained: Pokemon={}, SourceBattle={}, Experience={}", pokemon.getDisplayName(), source.isBattle(), experience);
    }

    /**
     * Handles logic for the ExperienceGainedPostEvent.
     */
    private static void onExperiencePostGained(ExperienceGainedPostEvent event) {
        // Nothing here changes the event; the values read are the ones actually applied after the
        // pre-event subscribers ran.
        Pokemon pokemon = event.getPokemon();
        ExperienceSource source = event.getSource();
        int experience = event.getExperience();
        int previousLevel = event.getPreviousLevel();
        int currentLevel = event.getCurrentLevel();
        // The learned moves appear in the log only as a count.
        Set<MoveTemplate> learnedMoves = event.getLearnedMoves();

        // Log the modified experience gained
        Wtmi.getLogger().debug("Experience Post-Gained: Pokemon={}, SourceBattle={}, Experience={}, Previous Level={}, Current Level={}, Learned Moves={}",
                pokemon.getDisplayName(), source.isBattle(), experience, previousLevel, currentLevel, learnedMoves.size());
    }
}
