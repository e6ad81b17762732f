/*
 * Adds extra copies of loot entries when a Pokémon's drops are produced for a player who holds a
 * matching item-drop sandwich power. onDroppedLootEvent returns early for drops from non-Pokémon
 * entities and for events without a player. It then takes the first active effect whose power is
 * item drop and whose type equals one of the Pokémon's types. calculateMultiplier maps that
 * effect's amplifier to a factor from Wtmi.configData. calculateModifiedDrops builds the enlarged
 * list, which then replaces the contents of the event's drop list in place.
 */
package de.elsaria.wtmi.cobblemon.event;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.drop.DropEntry;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.random.Random;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;

public class ItemDropPowerEventHandler {
    public static void registerDroppedLootEvent(Priority priority) {
        // The priority orders this handler among other loot subscribers, so later ones see the
        // enlarged list.
        CobblemonEvents.LOOT_DROPPED.subscribe(priority, event -> {
            onDroppedLootEvent(event);
            return Unit.INSTANCE;
        });
        Wtmi.getLogger().info("Registered DroppedLootEvent with priority: {}", priority);
    }

    public static void onDroppedLootEvent(LootDroppedEvent event) {
        ServerPlayer player = event.getPlayer();
        List<DropEntry> dropEntryList = event.getDrops();
        Entity eventEntity = event.getEntity();

        // Only Pokémon have elemental types to match against, so loot from any other entity is
        // left as it is.
        if(!(eventEntity instanceof PokemonEntity pokemonEntity)) {
            assert eventEntity != null;
            Wtmi.getLogger().debug("Loot dropped from non-PokemonEntity: {}", Objects.requireNonNull(eventEntity.getDisplayName()).getString());
            return;
        }

        Wtmi.getLogger().debug("Loot dropped from PokemonEntity: {}", Objects.requireNonNull(pokemonEntity.getDisplayName()).getString());

        ElementalType primaryType = pokemonEntity.getPokemon().getPrimaryType();
        ElementalType secondaryType = pokemonEntity.getPokemon().getSecondaryType();

        // Drops without a player have no status effects to read, so the list stays unchanged.
        if (player == null) {
            Wtmi.getLogger().debug("Player is null, no status effects to check.");
            return;
        }

        // Check player's status effects for Item Drop Power
        Wtmi.getLogger().debug("Checking status effects for player: {}", Objects.requireNonNull(player.getDisplayName()).getString());
        for (MobEffectInstance effectInstance : player.getActiveEffects()) {
            Holder<MobEffect> effectEntry = effectInstance.getEffect();
            MobEffect effect = effectEntry.value();

            if (effect instanceof SandwichPowerEffect sandwichPowerEffect) {
                Wtmi.getLogger().debug("Found SandwichPowerEffect: {}", effect.getDisplayName().getString());
                // Matching uses reference equality on the types, the same rule as in the
                // catch-rate and experience handlers.
                if (sandwichPowerEffect.getPowerType() == PowerType.ITEM_DROP_POWER &&
                        (sandwichPowerEffect.getElementalType() == primaryType || sandwichPowerEffect.getElementalType() == secondaryType)) {
                    Wtmi.getLogger().info("Applying Item Drop Power to loot drops.");

                    int amplifier = effectInstance.getAmplifier();
                    float multiplier = calculateMultiplier(amplifier);

                    Wtmi.getLogger().debug("Item Drop Power multiplier: {}, amplifier: {}", multiplier, amplifier);

                    int originalSize = dropEntryList.size();
                    List<DropEntry> modifiedDrops = calculateModifiedDrops(dropEntryList, amplifier, multiplier);
                    // Clearing and refilling keeps the same list object that the event handed out,
                    // so the new drops reach the event rather than a detached copy.
                    dropEntryList.clear();
                    dropEntryList.addAll(modifiedDrops);

                    Wtmi.getLogger().debug("Original drops: {}, Modified drops: {}", originalSize, modifiedDrops.size());

                    // Returning ends the search, so only the first matching effect is applied.
                    return;
                }
            }
        }
    }

    private static float calculateMultiplier(int amplifier) {
        float multiplier = switch (amplifier) {
            case 0 -> Wtmi.configData.itemDropPower.additionalItemDropAmplifier0;
            case 1 -> Wtmi.configData.itemDropPower.additionalItemDropAmplifier1;
            case 2 -> Wtmi.configData.itemDropPower.additionalItemDropAmplifier2;
            // From amplifier 3 up the value grows with the full amplifier: amplifier 3 gives
            // baseAdditionalItemDrop + 3 * extraItemDropPerAmplifier.
            default -> Wtmi.configData.itemDropPower.baseAdditionalItemDrop +
                    (amplifier * Wtmi.configData.itemDropPower.extraItemDropPerAmplifier);
        };
        Wtmi.getLogger().debug("Calculated multiplier: {} for amplifier: {}", multiplier, amplifier);
        return multiplier;
    }

    private static List<DropEntry> calculateModifiedDrops(List<DropEntry> originalDrops, int amplifier, float multiplier) {
        // The copy starts with every original entry once. The loop walks the original list while
        // appending to the copy, so added entries are never revisited or duplicated again.
        List<DropEntry> modifiedDrops = new ArrayList<>(originalDrops); // Start with original drops
        Wtmi.getLogger().debug("Calculating modified drops. Original size: {}", originalDrops.size());

        for (DropEntry dropEntry : originalDrops) {
            float originalPercentage = dropEntry.getPercentage();
            float newPercentage = originalPercentage * multiplier;
            Wtmi.getLogger().debug("Original drop percentage: {}, New percentage: {}", originalPercentage, newPercentage);

            // For amplifiers 0 to 2 each entry gets one roll: a random value in [0, 100) is
            // compared with the scaled percentage. A percentage of 40 at multiplier 1.5 gives 60,
            // which is a 60% chance of one extra copy; at 100 or more the copy is certain.
            if (amplifier >= 0 && amplifier <= 2) {
                float random = Random.Default.nextFloat() * 100;
                if (random < newPercentage) {
                    modifiedDrops.add(dropEntry);
                    Wtmi.getLogger().debug("Added duplicate drop entry based on percentage chance.");
                }
            } else {
                // From amplifier 3 up no roll is made: amplifier 3 adds two copies, so each entry
                // appears three times in total. A negative amplifier also lands here, and its loop
                // adds nothing.
                int guaranteedDuplicates = amplifier - 1;
                for (int i = 0; i < guaranteedDuplicates; i++) {
                    modifiedDrops.add(dropEntry);
                }
                Wtmi.getLogger().debug("Added {} guaranteed duplicate drop entries.", guaranteedDuplicates);
            }
        }
        Wtmi.getLogger().debug("Modified drops calculated. New size: {}", modifiedDrops.size());
        return modifiedDrops;
    }
}
