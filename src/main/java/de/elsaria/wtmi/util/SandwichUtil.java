package de.elsaria.wtmi.util;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.FlavorType;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.item.BaseFoodItem;
import de.elsaria.wtmi.item.CondimentItem;
import de.elsaria.wtmi.item.IngredientItem;
import de.elsaria.wtmi.misc.SandwichPower;
import de.elsaria.wtmi.recipe.SandwichRecipe;
import de.elsaria.wtmi.statuseffect.SandwichPowerEffect;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;

import org.jetbrains.annotations.NotNull;

/**
 * Builds one sandwich from the slots of one or more containers. Flavors decide quality and at most
 * one power bonus, types decide effect levels, and the result goes to every free result slot. All
 * members are static.
 */
public class SandwichUtil {

    // Public constants for slot indices
    public static final int BREAD_SLOT_INDEX = 10;
    /**
     * Ingredients sit in slots 0 to 9 inclusive and the base item in slot 10. The crafting entry
     * point takes the result slot as a parameter rather than reading this constant.
     */
    public static final int RESULT_SLOT_INDEX = 11;
    public static final int INGREDIENT_SLOT_START_INDEX = 0; // Start of ingredient slots
    public static final int INGREDIENT_SLOT_END_INDEX = 9; // End of ingredient slots (inclusive)

    // Lists defining canonical orders of powers, flavors and types
    private static final List<PowerType> POWERS_ORDER = List.of(
            PowerType.EGG_POWER, PowerType.CATCHING_POWER, PowerType.EXP_POINT_POWER,
            PowerType.ITEM_DROP_POWER, PowerType.RAID_POWER, PowerType.SPARKLING_POWER,
            PowerType.TITLE_POWER, PowerType.HUMUNGO_POWER, PowerType.TEENSY_POWER,
            PowerType.ENCOUNTER_POWER
    );

    // Threshold for determining "Very Good" quality
    private static final int QUALITY_THRESHOLD_HIGH = 100;

    /**
     * Positions in this list select primes in getPrimeForFlavorIndex. Both the rule side and the
     * actual side go through this list, so matching holds as long as it keeps five distinct
     * flavors.
     */
    private static final List<FlavorType> FLAVORS_ORDER = List.of(
            FlavorType.SWEET, FlavorType.SALTY, FlavorType.SOUR, FlavorType.BITTER, FlavorType.HOT
    );

    /**
     * The quality bonus is applied to exactly the types listed here.
     */
    private static final List<ElementType> TYPES_ORDER = Arrays.asList(
            ElementType.NORMAL, ElementType.FIGHTING, ElementType.FLYING, ElementType.POISON,
            ElementType.GROUND, ElementType.ROCK, ElementType.BUG, ElementType.GHOST,
            ElementType.STEEL, ElementType.FIRE, ElementType.WATER, ElementType.GRASS,
            ElementType.ELECTRIC, ElementType.PSYCHIC, ElementType.ICE, ElementType.DRAGON,
            ElementType.DARK, ElementType.FAIRY
    );

    // Maps FlavorType to numeric representation used by the flavor power rules
    private static final Map<FlavorType, Integer> FLAVOR_NUMERIC_MAP = Map.of(
            FlavorType.SWEET, 1,
            FlavorType.SALTY, 2,
            FlavorType.SOUR, 3,
            FlavorType.BITTER, 4,
            FlavorType.HOT, 0
    );

    // Points bonus for types, indexed by quality level
    private static final int[] QUALITY_TYPE_POINTS_MODIFIER = {-500, 0, 20, 100, 0, 0};


    // Helper class to represent the rule for flavor-based power bonuses
    private static class FlavorPowerRule {
        /**
         * These are FLAVOR_NUMERIC_MAP values (Hot is 0), not FLAVORS_ORDER indices; each must map
         * back to exactly one FlavorType.
         */
        final List<Integer> requiredNumericFlavors; // Numeric flavor codes that must be present
        final PowerType targetPowerType;           // Power to receive the bonus
        final int powerBonus;                      // Amount of bonus points

        FlavorPowerRule(List<Integer> numericFlavors, PowerType powerType, int bonus) {
            this.requiredNumericFlavors = numericFlavors;
            this.targetPowerType = powerType;
            this.powerBonus = bonus;
        }
    }

    // List of rules based on prime product matching logic
    // The order matters! More specific rules should come before general ones.
    private static final List<FlavorPowerRule> FLAVOR_POWER_RULES = List.of(
            new FlavorPowerRule(List.of(1, 0), PowerType.RAID_POWER, 100),    // Needs Sweet (1) and Hot (0)
            new FlavorPowerRule(List.of(1, 3), PowerType.CATCHING_POWER, 100), // Needs Sweet (1) and Sour (3)
            new FlavorPowerRule(List.of(4, 2), PowerType.EXP_POINT_POWER, 100), // Needs Bitter (4) and Salty (2)
            new FlavorPowerRule(List.of(1), PowerType.EGG_POWER, 100),        // Needs Sweet (1) only
            new FlavorPowerRule(List.of(0), PowerType.HUMUNGO_POWER, 100),     // Needs Hot (0) only
            new FlavorPowerRule(List.of(2), PowerType.ENCOUNTER_POWER, 100), // Needs Salty (2) only
            new FlavorPowerRule(List.of(3), PowerType.TEENSY_POWER, 100),     // Needs Sour (3) only
            new FlavorPowerRule(List.of(4), PowerType.ITEM_DROP_POWER, 100)     // Needs Bitter (4) only
    );

    // Power level calculation threshold points (index 0, 1, 2)
    private static final int[] POWER_LEVEL_POINT_TABLE = {1, 200, 400};

    // Static comparator for sorting map entries by value descending
    private static <T> Comparator<Map.Entry<T, Integer>> descendingValueComparator() {
        // Entries with equal values keep their encounter order because Stream.sorted is stable on
        // ordered streams. For EnumMap entry sets that order is the enum's declaration order.
        return Map.Entry.<T, Integer>comparingByValue().reversed();
    }

    // Prime for a flavor's index in FLAVORS_ORDER, used for order-independent matching
    private static long getPrimeForFlavorIndex(int index) {
        // Each FLAVORS_ORDER index gets a distinct prime, so a product of primes names exactly one
        // set of flavors. An index outside 0–4 maps to 1 and leaves a product unchanged.
        return switch (index) {
            case 0 -> 2L; // Sweet
            case 1 -> 3L; // Salty
            case 2 -> 5L; // Sour
            case 3 -> 7L; // Bitter
            case 4 -> 11L; // Hot
            default -> 1L; // Should not happen
        };
    }

    /**
     * Calculates the power level (0-3) based on the total power value.
     *
     * @param powerValue The accumulated value of the specific power type.
     * @return The calculated power level (0 to 3).
     */
    private static int calculatePowerLevelFromValue(int powerValue) {
        // With thresholds 1, 200 and 400: 0 or less gives 0, 199 gives 1, 200 gives 2, and 400 or
        // more gives 3.
        if (powerValue >= POWER_LEVEL_POINT_TABLE[2]) return 3;
        if (powerValue >= POWER_LEVEL_POINT_TABLE[1]) return 2;
        if (powerValue >= POWER_LEVEL_POINT_TABLE[0]) return 1;
        return 0; // Below the first threshold (POWER_LEVEL_POINT_TABLE[0] == 1)
    }


    /**
     * Counts how many of the provided condiments are "Herba Mystica".
     *
     * @param condiments List of condiments in the sandwich.
     * @return The number of Herba Mystica items.
     */
    private static int countHerbaMystica(List<CondimentItem> condiments) {
        int count = 0;
        for (CondimentItem condiment : condiments) {
            // Matching is on the registry path, case-insensitively, so any condiment whose path
            // contains "herba" counts.
            String itemName = BuiltInRegistries.ITEM.getKey(condiment.asItem()).getPath();
            if (itemName.toLowerCase().contains("herba")) {
                count++;
            }
        }
        return count;
    }

    // --- Data Structures for Multi-Inventory Calculation Stages ---
    private static class PowerCalculationResult {
        final List<Map.Entry<PowerType, Integer>> sortedPowers;

        PowerCalculationResult(List<Map.Entry<PowerType, Integer>> sortedPowers) {
            this.sortedPowers = sortedPowers;
        }
    }

    /**
     * Holds up to three entries, empty when no type is positive after the quality bonus.
     */
    private static class TypeCalculationResult {
        final List<Map.Entry<ElementType, Integer>> finalThreeTypes;

        TypeCalculationResult(List<Map.Entry<ElementType, Integer>> finalThreeTypes) {
            this.finalThreeTypes = finalThreeTypes;
        }
    }

    /**
     * Flavors sorted by value descending, together with the quality level used as an index into
     * the type modifier.
     */
    private static class TasteAndQualityResult {
        final List<Map.Entry<FlavorType, Integer>> sortedFlavors;
        final int qualityLevel; // 2 (Good), 3 (Very Good)

        TasteAndQualityResult(List<Map.Entry<FlavorType, Integer>> sortedFlavors, int qualityLevel) {
            this.sortedFlavors = sortedFlavors;
            this.qualityLevel = qualityLevel;
        }
    }

    // --- Helper methods for processSandwichCrafting ---

    private static List<Map.Entry<ElementType, Integer>> modifyAndSortTopTypes(List<Map.Entry<ElementType, Integer>> topThreeInitial) {
        // The entries are copied because setValue on entries streamed from the EnumMap's entry set
        // writes back into that map. The copies can be changed and re-sorted without touching the
        // caller's list.
        List<Map.Entry<ElementType, Integer>> tempTypes = new ArrayList<>();
        for (Map.Entry<ElementType, Integer> entry : topThreeInitial) {
            tempTypes.add(new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue()));
        }

        int valueRate = 3;
        for (int i = 0; i < tempTypes.size(); i++) {
            Map.Entry<ElementType, Integer> typeEntry = tempTypes.get(i);
            int currentPower = typeEntry.getValue();
            int newPower = currentPower / valueRate;
            if (valueRate == 3) {
                newPower -= 20; // Apply penalty only for the first element (/3 rate)
            }
            typeEntry.setValue(newPower);
            // valueRate steps 3, 2, 1 and then stays at 1, so any entry past the third keeps its
            // full value.
            if (--valueRate < 1) valueRate = 1;
        }
        tempTypes.sort(descendingValueComparator()); // Re-sort after modification
        return tempTypes;
    }

    /**
     * Stage 1: Calculates the final sorted Taste Profile (List of Flavor Entries).
     *
     * @param totalFlavors Combined flavor points from all ingredients.
     * @return The flavor entries sorted descending by value.
     */
    private static List<Map.Entry<FlavorType, Integer>> calculateTasteProfile(Map<FlavorType, Integer> totalFlavors) {
        Wtmi.LOGGER.debug("Calculating and Sorting Taste Profile...");
        Wtmi.LOGGER.debug("Input Flavors: {}", totalFlavors);

        // Sort flavours descending by value
        List<Map.Entry<FlavorType, Integer>> sortedFlavors = totalFlavors.entrySet().stream()
                .sorted(descendingValueComparator())
                .collect(Collectors.toList());

        Wtmi.LOGGER.debug("Final Sorted Flavors: {}", sortedFlavors);
        return sortedFlavors;
    }

    /**
     * Stage 2: Calculates final sorted Powers based on Taste Profile, HM, and Flavor Bonus.
     *
     * @param basePowers      Base combined powers from ingredients.
     * @param sortedFlavors   The final sorted list of flavors.
     * @param herbaMysticaCount Count of Herba Mystica found.
     * @return PowerCalculationResult containing the final sorted powers.
     */
    private static PowerCalculationResult calculatePowerBonuses(Map<PowerType, Integer> basePowers,
                                                                List<Map.Entry<FlavorType, Integer>> sortedFlavors,
                                                                int herbaMysticaCount) {
        Wtmi.LOGGER.debug("Calculating Power Bonuses...");
        Wtmi.LOGGER.debug("Base Powers: {}", basePowers);
        Wtmi.LOGGER.debug("Sorted Flavors for Bonus Check: {}", sortedFlavors);
        Wtmi.LOGGER.debug("Herba Mystica Count: {}", herbaMysticaCount);

        // Works on a copy so the bonuses leave the caller's base map unchanged.
        Map<PowerType, Integer> currentPowers = new EnumMap<>(basePowers);

        // 1. Apply Herba Mystica Bonus
        if (herbaMysticaCount >= 1) {
            currentPowers.merge(PowerType.TITLE_POWER, 10000, Integer::sum);
            Wtmi.LOGGER.debug("Applied +10000 TITLE_POWER (HM >= 1)");
        }
        if (herbaMysticaCount >= 2) {
            currentPowers.merge(PowerType.SPARKLING_POWER, 20000, Integer::sum);
            Wtmi.LOGGER.debug("Applied +20000 SPARKLING_POWER (HM >= 2)");
        }

        // Apply Flavor Power Bonus using prime matching logic
        boolean bonusApplied = false;
        // Rules are tried in list order and the loop stops at the first match, so the two-flavor
        // rules must stay ahead of the single-flavor ones. Otherwise a sandwich with Sweet then
        // Sour on top would stop at the Sweet-only EGG_POWER rule and never reach CATCHING_POWER.
        for (FlavorPowerRule rule : FLAVOR_POWER_RULES) {
            if (bonusApplied) break; // Only one bonus
            // A flavor without points is no top flavor, so it never fills a rule's place.
            if (sortedFlavors.stream().filter(entry -> entry.getValue() > 0).count() < rule.requiredNumericFlavors.size()) continue; // Not enough flavours

            // Calculate the prime product for the required flavours in the bonus rule
            long rulePrimeProduct = 1L;
            boolean ruleMappingOk = true;
            // Each numeric code becomes a FlavorType through FLAVOR_NUMERIC_MAP, then a prime
            // through its FLAVORS_ORDER position. Each flavor has a distinct prime, so the product
            // names the set whatever the order: Sweet (2) and Sour (5) give 10 either way.
            for (int numericFlavorValue : rule.requiredNumericFlavors) {
                FlavorType flavorForRule = FLAVOR_NUMERIC_MAP.entrySet().stream()
                        .filter(entry -> entry.getValue().equals(numericFlavorValue))
                        .map(Map.Entry::getKey).findFirst().orElse(null);
                if (flavorForRule == null) {
                    Wtmi.LOGGER.error("Cannot map numeric flavor value {} to FlavorType for rule.", numericFlavorValue);
                    ruleMappingOk = false;
                    break;
                }
                int primeIndex = FLAVORS_ORDER.indexOf(flavorForRule);
                if (primeIndex == -1) {
                    Wtmi.LOGGER.error("FlavorType {} not found in FLAVORS_ORDER for rule.", flavorForRule);
                    ruleMappingOk = false;
                    break;
                }
                rulePrimeProduct *= getPrimeForFlavorIndex(primeIndex);
            }
            // The two sides use different negative sentinels (-1 here, -2 below) and the
            // comparison also requires > 0, so a failed lookup on either side can never produce a
            // match.
            if (!ruleMappingOk) rulePrimeProduct = -1L;

            // Calculate the prime product for the corresponding actual top flavours
            long actualTopFlavorsPrimeProduct = 1L;
            boolean actualMappingOk = true;
            // Only the top N sorted flavors are compared, N being the rule size. A two-flavor rule
            // therefore matches when those are the two highest flavors in either order: Sour first
            // and Sweet second gives 5 × 2 = 10, equal to the Sweet+Sour rule.
            for (int j = 0; j < rule.requiredNumericFlavors.size(); j++) {
                FlavorType actualTopFlavor = sortedFlavors.get(j).getKey();
                int primeIndex = FLAVORS_ORDER.indexOf(actualTopFlavor);
                if (primeIndex != -1) actualTopFlavorsPrimeProduct *= getPrimeForFlavorIndex(primeIndex);
                else {
                    Wtmi.LOGGER.error("Actual FlavorType {} not found in FLAVORS_ORDER.", actualTopFlavor);
                    actualMappingOk = false;
                    break;
                }
            }
            if (!actualMappingOk) actualTopFlavorsPrimeProduct = -2L;

            Wtmi.LOGGER.debug("Checking Rule: Flavors {}, Power {}, Bonus {}",
                    rule.requiredNumericFlavors, rule.targetPowerType, rule.powerBonus);
            Wtmi.LOGGER.debug("Rule Prime Product: {} (Valid: {})", rulePrimeProduct, rulePrimeProduct > 0);
            Wtmi.LOGGER.debug("Actual Top Flavors Prime Product: {} (Valid: {})", actualTopFlavorsPrimeProduct, actualTopFlavorsPrimeProduct > 0);


            // Compare: If products are identical AND valid, apply bonus
            if (rulePrimeProduct > 0 && rulePrimeProduct == actualTopFlavorsPrimeProduct) {
                currentPowers.merge(rule.targetPowerType, rule.powerBonus, Integer::sum);
                Wtmi.LOGGER.debug("Flavor Bonus Match! Applied +{} to {}", rule.powerBonus, rule.targetPowerType);
                bonusApplied = true; // Only one bonus can be applied
            }
        }
        if (!bonusApplied) Wtmi.LOGGER.debug("No Flavor Bonus rule matched.");


        List<Map.Entry<PowerType, Integer>> sortedPowers = currentPowers.entrySet().stream()
                .sorted(descendingValueComparator())
                .collect(Collectors.toList());

        Wtmi.LOGGER.debug("Final Sorted Powers: {}", sortedPowers);
        return new PowerCalculationResult(sortedPowers);
    }

    /**
     * Stage 4: Calculates the final three Types for effect assignment, applying quality bonus.
     *
     * @param baseTypes       Base combined types from ingredients.
     * @param qualityLevelIndex The calculated quality level, used as index into the type points modifier.
     * @return TypeCalculationResult containing the final three types (if any).
     */
    private static TypeCalculationResult calculateEffectiveTypes(Map<ElementType, Integer> baseTypes, int qualityLevelIndex) {
        Wtmi.LOGGER.debug("Calculating Effective Types...");
        Wtmi.LOGGER.debug("Base Types: {}", baseTypes);
        Wtmi.LOGGER.debug("Received Quality Level: {}", qualityLevelIndex);

        Map<ElementType, Integer> currentTypes = new EnumMap<>(baseTypes);

        // Ensure index is valid
        if (qualityLevelIndex < 0 || qualityLevelIndex >= QUALITY_TYPE_POINTS_MODIFIER.length) {
            Wtmi.LOGGER.warn("Invalid quality level {} received. Defaulting to index 1 (0 points bonus).", qualityLevelIndex);
            qualityLevelIndex = 1; // Default to 0 bonus
        }
        // The bonus goes to every type in TYPES_ORDER, including types no ingredient raised. At
        // level 3 each type gets +100, so an untouched type at 0 reaches 100 and becomes a
        // positive candidate.
        int qualityBonus = QUALITY_TYPE_POINTS_MODIFIER[qualityLevelIndex];

        if (qualityBonus != 0) {
            Wtmi.LOGGER.debug("Applying Quality Bonus of {} (Level {}) to all types.", qualityBonus, qualityLevelIndex);
            for (ElementType type : TYPES_ORDER) { // Apply to all 18 types
                currentTypes.merge(type, qualityBonus, Integer::sum);
            }
        } else {
            Wtmi.LOGGER.debug("Quality Bonus is 0 (Level {}). None applied.", qualityLevelIndex);
        }
        Wtmi.LOGGER.debug("Types AFTER Quality Bonus: {}", currentTypes);


        // Filter positive types *after* applying bonus
        List<Map.Entry<ElementType, Integer>> sortedTypesInitial = currentTypes.entrySet().stream()
                .sorted(descendingValueComparator())
                .filter(entry -> entry.getValue() > 0)
                .collect(Collectors.toList());
        Wtmi.LOGGER.debug("Sorted Positive Types After Bonus: {}", sortedTypesInitial);


        List<Map.Entry<ElementType, Integer>> finalThreeTypes = new ArrayList<>();

        // An empty type list yields no effects, so the crafting call returns false and nothing is
        // consumed.
        if (sortedTypesInitial.isEmpty()) {
            Wtmi.LOGGER.warn("No types with positive power found after bonus. Cannot determine final types.");
            return new TypeCalculationResult(finalThreeTypes); // Return empty list
        }

        // --- Refined Type Selection Logic ---
        if (qualityLevelIndex == 0) { // Bad Quality Logic
            Wtmi.LOGGER.debug("Quality Level is 0. Selecting top 3 types directly.");
            // Take top 3 directly (allowing duplicates if necessary later)
            finalThreeTypes = sortedTypesInitial.stream()
                    .limit(3)
                    .map(entry -> (Map.Entry<ElementType, Integer>) new AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue()))
                    .collect(Collectors.toList());
            // Ensure we always have 3 for padding if we got at least one
            while (!finalThreeTypes.isEmpty() && finalThreeTypes.size() < 3) {
                Map.Entry<ElementType, Integer> lastElement = finalThreeTypes.get(finalThreeTypes.size() - 1);
                finalThreeTypes.add(new AbstractMap.SimpleEntry<>(lastElement.getKey(), lastElement.getValue()));
                Wtmi.LOGGER.debug("Padded final types list to 3 elements using last element (Quality 0 path).");
            }
        } else { // Good or Very Good Quality Logic
            Wtmi.LOGGER.debug("Quality Level > 0. Applying threshold/division logic.");
            Map.Entry<ElementType, Integer> topTypeEntry = sortedTypesInitial.get(0);
            finalThreeTypes.add(new AbstractMap.SimpleEntry<>(topTypeEntry.getKey(), topTypeEntry.getValue()));
            Wtmi.LOGGER.debug("Added top type: {}", finalThreeTypes.get(0));

            // The top type is added again above 300 and a third time above 480. So 500 fills all
            // three slots with it, while 350 takes two slots and leaves one for the fill-in step.
            if (topTypeEntry.getValue() > 300 && finalThreeTypes.size() < 3) {
                finalThreeTypes.add(new AbstractMap.SimpleEntry<>(topTypeEntry.getKey(), topTypeEntry.getValue()));
                Wtmi.LOGGER.debug("Top type power > 300, adding again.");
            }
            if (topTypeEntry.getValue() > 480 && finalThreeTypes.size() < 3) {
                finalThreeTypes.add(new AbstractMap.SimpleEntry<>(topTypeEntry.getKey(), topTypeEntry.getValue()));
                Wtmi.LOGGER.debug("Top type power > 480, adding again.");
            }

            if (finalThreeTypes.size() < 3) {
                Wtmi.LOGGER.debug("Filling {} remaining slot(s) using modified top 3...", 3 - finalThreeTypes.size());
                List<Map.Entry<ElementType, Integer>> topThreeForFill = sortedTypesInitial.stream().limit(3).collect(Collectors.toList());
                // Fill-in candidates carry reduced values: the first is divided by 3 and lowered
                // by 20, the second halved, the third unchanged, then all are re-sorted. With 350,
                // 200 and 90 they become 96, 100 and 90. The second type is added with 100, and
                // that reduced value later sets its level (1).
                List<Map.Entry<ElementType, Integer>> fillInCandidates = modifyAndSortTopTypes(topThreeForFill);
                Wtmi.LOGGER.debug("Fill-in candidates (after modification & sort): {}", fillInCandidates);

                int fillIndex = 0;
                while (finalThreeTypes.size() < 3 && fillIndex < fillInCandidates.size()) {
                    Map.Entry<ElementType, Integer> candidate = fillInCandidates.get(fillIndex);
                    if (candidate.getValue() > 0) { // Ensure fill candidate has positive power
                        finalThreeTypes.add(new AbstractMap.SimpleEntry<>(candidate.getKey(), candidate.getValue()));
                        Wtmi.LOGGER.debug("Added fill-in candidate: {}", finalThreeTypes.get(finalThreeTypes.size() - 1));
                    } else {
                        Wtmi.LOGGER.debug("Skipping fill-in candidate with non-positive power: {}", candidate);
                    }
                    fillIndex++;
                }
            }

            // Ensure exactly 3 if we started with enough types
            while (!finalThreeTypes.isEmpty() && finalThreeTypes.size() < 3) {
                Map.Entry<ElementType, Integer> lastElement = finalThreeTypes.get(finalThreeTypes.size() - 1);
                finalThreeTypes.add(new AbstractMap.SimpleEntry<>(lastElement.getKey(), lastElement.getValue()));
                Wtmi.LOGGER.debug("Padded final types list to 3 elements using last element.");
            }
            while (finalThreeTypes.size() > 3) {
                finalThreeTypes.remove(finalThreeTypes.size() - 1); // Trim if logic resulted in >3
                Wtmi.LOGGER.warn("Trimmed final types list size from {} to 3.", finalThreeTypes.size() + 1);
            }
        }

        Wtmi.LOGGER.debug("Final 3 Types selected for effects: {}", finalThreeTypes);
        return new TypeCalculationResult(finalThreeTypes);
    }

    /**
     * Stage 5: Determines the final list of SandwichPower objects by pairing calculated Powers and final Types.
     *
     * @param sortedPowers The final sorted powers list.
     * @param finalThreeTypes The final list of three types determined for effects.
     * @return List<SandwichPower> containing the final effects for the sandwich.
     */
    private static List<SandwichPower> determineResultantPowers(List<Map.Entry<PowerType, Integer>> sortedPowers,
                                                                List<Map.Entry<ElementType, Integer>> finalThreeTypes) {
        Wtmi.LOGGER.debug("Determining Final Resultant Powers...");
        Wtmi.LOGGER.debug("Input Sorted Powers: {}", sortedPowers);
        Wtmi.LOGGER.debug("Input Final 3 Types: {}", finalThreeTypes);

        List<SandwichPower> finalEffects = new ArrayList<>();
        final int maxEffects = 3; // Always aim for 3 if possible

        for (int i = 0; i < sortedPowers.size(); i++) {
            // Check *before* adding if we already have enough effects
            if (finalEffects.size() >= maxEffects) {
                Wtmi.LOGGER.debug("Reached max effects ({}). Stopping.", maxEffects);
                break;
            }
            // Also check if we have enough types to pair with this power index
            if (i >= finalThreeTypes.size()) {
                Wtmi.LOGGER.warn("Ran out of types to pair with power index {}. Stopping.", i);
                break;
            }


            Map.Entry<PowerType, Integer> powerEntry = sortedPowers.get(i);
            PowerType currentPowerType = powerEntry.getKey();
            int currentPowerValue = powerEntry.getValue();

            // Powers and types are paired by rank: the i-th strongest power takes the i-th entry
            // of the final type list, which may repeat a type.
            Map.Entry<ElementType, Integer> typeEntry = finalThreeTypes.get(i); // Use corresponding type index
            ElementType pairedElementType = typeEntry.getKey();
            int pairedTypePower = typeEntry.getValue();

            // The level comes from the paired type's value, not from the power's value; the power
            // only has to be positive. A type value of 250 gives level 2 whatever the power total
            // is.
            int level = calculatePowerLevelFromValue(pairedTypePower);

            Wtmi.LOGGER.debug("Trying Pair #{}: Power ({}, PwrVal:{}) with Type ({}, TypeVal:{}) -> Level: {}",
                    i + 1, currentPowerType, currentPowerValue, pairedElementType, pairedTypePower, level);

            // This breaks rather than skips, so one weak pair ends the list and lower-ranked
            // powers are never tried against the remaining types.
            if (currentPowerValue <= 0 || level == 0) {
                Wtmi.LOGGER.debug("Skipping pair and stopping: Power value ({}) <= 0 or calculated Level ({}) is 0.", currentPowerValue, level);
                break;
            }

            ElementType effectType = pairedElementType;
            // EGG_POWER is stored without a type; the lore shows it as NORMAL and the custom data
            // stores NORMAL.
            if (currentPowerType == PowerType.EGG_POWER) {
                effectType = null;
                Wtmi.LOGGER.debug("Egg Power detected, setting type to null.");
            }

            SandwichPower effect = new SandwichPower(currentPowerType, effectType, level);
            finalEffects.add(effect); // Add the effect IF below maxEffects limit
            Wtmi.LOGGER.debug("Added Effect: {}", effect);
        }

        Wtmi.LOGGER.debug("Final Determined Effects: {}", finalEffects);
        return finalEffects;
    }


    /**
     * Stage 3: Calculates the Taste Profile and Quality Level (2 or 3).
     *
     * @param allIngredients List of all ingredients from all participating inventories.
     * @param fillingsOnly List of only filling ingredients.
     * @param condimentsOnly List of only condiment ingredients.
     * @param hasBaseItem Flag indicating if any inventory has a valid base item.
     * @param isMultiplayerEnabled Flag if multiplayer rules should be applied.
     * @param playerCountPlaceholder Placeholder for actual player count.
     *
     * @param usePlayerCountForLimits Flag if placeholder should be used for limits.
     * @return TasteAndQualityResult containing the sorted flavors and the quality level (2 or 3).
     */
    private static TasteAndQualityResult calculateTasteAndQuality(List<BaseFoodItem> allIngredients,
                                                                  List<IngredientItem> fillingsOnly,
                                                                  List<CondimentItem> condimentsOnly,
                                                                  boolean hasBaseItem, // Keep parameter
                                                                  boolean isMultiplayerEnabled,
                                                                  int playerCountPlaceholder,
                                                                  boolean usePlayerCountForLimits) {

        Wtmi.LOGGER.debug("Calculating Taste Profile and Quality Level...");

        // --- Flavor Accumulation ---
        Map<FlavorType, Integer> tastePointMap = new EnumMap<>(FlavorType.class);
        Arrays.stream(FlavorType.values()).forEach(f -> tastePointMap.put(f, 0));
        Map<String, Integer> fillingPiecesMap = new HashMap<>();

        Wtmi.LOGGER.debug("Accumulating flavor points...");
        for (BaseFoodItem item : allIngredients) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item.asItem());
            int pieces = 1;
            boolean isFilling = item instanceof IngredientItem;

            if (isFilling) {
                IngredientItem ingredientItem = (IngredientItem) item;
                pieces = ingredientItem.getPieces();
                fillingPiecesMap.merge(id.getPath(), pieces, Integer::sum);
                Wtmi.LOGGER.trace("Accumulating Filling: {} ({} pieces)", id.getPath(), pieces);
            } else {
                Wtmi.LOGGER.trace("Accumulating Condiment: {}", id.getPath());
            }

            // Apply Flavor Points (multiply by pieces only for fillings)
            for (FlavorType flavor : FlavorType.values()) {
                int value = item.getFlavorValue(flavor);
                if (value != 0) {
                    // Fillings count their value once per piece, condiments once: a filling with
                    // Sweet 10 and 3 pieces adds 30.
                    int pointsToAdd = isFilling ? value * pieces : value;
                    tastePointMap.merge(flavor, pointsToAdd, Integer::sum);
                    Wtmi.LOGGER.trace("  -> Flavor {}: +{} (Base: {}, Pieces: {}, IsFilling: {})",
                            flavor, pointsToAdd, value, pieces, isFilling);
                }
            }
        }
        Wtmi.LOGGER.debug("Accumulated Flavor Points: {}", tastePointMap);
        Wtmi.LOGGER.debug("Accumulated Filling Pieces (by type): {}", fillingPiecesMap);


        // --- Quality Level Calculation (2 or 3) ---
        int amountOfPlayers = 1;
        // Determine player count (using placeholder or simple calculation)
        if (isMultiplayerEnabled && usePlayerCountForLimits) {
            amountOfPlayers = Math.max(1, playerCountPlaceholder);
            Wtmi.LOGGER.debug("Using placeholder player count: {}", amountOfPlayers);
        } else {
            // Fallback simple estimate if not using placeholder
            amountOfPlayers = Math.max(1, (int)Math.ceil(fillingsOnly.size() / 6.0));
            amountOfPlayers = Math.max(amountOfPlayers, (int)Math.ceil(condimentsOnly.size() / 4.0));
            Wtmi.LOGGER.debug("Calculated player count based on items: {}", amountOfPlayers);
        }

        int qualityLevel = 1; // Default before evaluation
        boolean qualityChanged = false;

        // Check if "Very Good" (all flavors >= Threshold)
        boolean isVeryGood = true;
        for (Map.Entry<FlavorType, Integer> entry : tastePointMap.entrySet()) {
            if (entry.getValue() < QUALITY_THRESHOLD_HIGH) {
                isVeryGood = false;
                Wtmi.LOGGER.debug("Flavor {} is {}, below threshold {} for Very Good.", entry.getKey(), entry.getValue(), QUALITY_THRESHOLD_HIGH);
                break;
            }
        }

        if (isVeryGood) {
            qualityLevel = 3; // 3 = Very Good
            qualityChanged = true; // Explicitly set level
            Wtmi.LOGGER.debug("All flavors >= {}. Setting Quality Level to 3 (Very Good).", QUALITY_THRESHOLD_HIGH);
        }

        // This method yields only 2 or 3, so the types later receive +20 or +100.
        if (!qualityChanged) { // If not "Very Good", it is treated as "Good"
            qualityLevel = 2; // 2 = Good
            Wtmi.LOGGER.debug("Not Very Good, but assuming 'success conditions' met. Setting Quality Level to 2 (Good).");
        }

        // Clamp final quality level to the valid index range
        if (qualityLevel < 0 || qualityLevel >= QUALITY_TYPE_POINTS_MODIFIER.length) {
            Wtmi.LOGGER.warn("Calculated quality level {} is out of bounds [0, {}]. Clamping to 1.", qualityLevel, QUALITY_TYPE_POINTS_MODIFIER.length -1);
            qualityLevel = 1;
        }
        Wtmi.LOGGER.debug("Final Quality Level: {} (Points Mod: {})", qualityLevel, QUALITY_TYPE_POINTS_MODIFIER[qualityLevel]);

        // Sort flavors descending
        List<Map.Entry<FlavorType, Integer>> sortedFlavors = tastePointMap.entrySet().stream()
                .sorted(descendingValueComparator())
                .collect(Collectors.toList());
        Wtmi.LOGGER.debug("Final Sorted Flavors: {}", sortedFlavors);

        return new TasteAndQualityResult(sortedFlavors, qualityLevel);
    }


    // --- Main Method & Helpers ---

    /**
     * Main crafting logic for the multi-inventory sandwich.
     * Scans participants, combines ingredients, calculates result, distributes, and consumes items if successful.
     *
     * @param inventories List of the participating containers
     * @param resultSlotIndex The slot index reserved for the result item in each inventory
     * @param playerCount The actual number of participants in the area
     * @return True if the sandwich was successfully created and distributed, false otherwise.
     */
    public static boolean processSandwichCrafting(List<Container> inventories, int resultSlotIndex, int playerCount) {
        Wtmi.LOGGER.debug("===== Starting Multi-Inventory Sandwich Crafting Process for {} players =====", playerCount);
        // A null or empty list returns before any container is read or changed.
        if (inventories == null || inventories.isEmpty()) {
            Wtmi.LOGGER.error("Inventories list is null or empty. Aborting.");
            return false;
        }

        // --- Collect Data from ALL Inventories & Validate ---
        boolean hasAnyBaseItem = false;
        List<BaseFoodItem> allIngredients = new ArrayList<>();
        List<IngredientItem> fillingsOnly = new ArrayList<>();
        List<CondimentItem> condimentsOnly = new ArrayList<>();
        Map<Container, Integer> baseItemSlotToConsume = new HashMap<>();
        Map<Container, List<Integer>> ingredientSlotsToConsume = new HashMap<>();

        Wtmi.LOGGER.debug("Scanning {} inventories...", inventories.size());
        for (Container inv : inventories) {
            ingredientSlotsToConsume.put(inv, new ArrayList<>());

            // Check for valid BASE ITEM
            ItemStack baseItemStack = inv.getItem(BREAD_SLOT_INDEX);
            // Only bread in the base slot counts; bread placed in an ingredient slot is ignored
            // unless its item is a BaseFoodItem.
            if (!baseItemStack.isEmpty() && isValidBaseItem(baseItemStack)) {
                hasAnyBaseItem = true;
                if (!baseItemSlotToConsume.containsKey(inv)) { // Register if first one found
                    baseItemSlotToConsume.put(inv, BREAD_SLOT_INDEX);
                    Wtmi.LOGGER.trace("  -> Found Base Item in inventory {}", inv.hashCode());
                }
            }

            // Scan INGREDIENT SLOTS
            Wtmi.LOGGER.trace("  Scanning ingredient slots {}-{} in inventory {}...", INGREDIENT_SLOT_START_INDEX, INGREDIENT_SLOT_END_INDEX, inv.hashCode());
            for (int i = INGREDIENT_SLOT_START_INDEX; i <= INGREDIENT_SLOT_END_INDEX; i++) {
                ItemStack stack = inv.getItem(i);
                // Each non-empty food slot adds its item once, whatever the stack count, and the
                // slot is registered so the whole stack is cleared on success.
                if (!stack.isEmpty() && stack.getItem() instanceof BaseFoodItem foodItem) {
                    allIngredients.add(foodItem);
                    if (foodItem instanceof CondimentItem condimentItem) condimentsOnly.add(condimentItem);
                    else if (foodItem instanceof IngredientItem ingredientItem) fillingsOnly.add(ingredientItem);
                    ingredientSlotsToConsume.get(inv).add(i); // Register this slot for consumption
                    Wtmi.LOGGER.trace("    -> Found Ingredient {} in slot {}", BuiltInRegistries.ITEM.getKey(stack.getItem()), i);
                }
            }
        }

        int totalIngredientCount = allIngredients.size();
        // Only condiments are counted, so a filling whose id contains "herba" gives no Title or
        // Sparkling bonus.
        int herbaMysticaCount = countHerbaMystica(condimentsOnly);

        Wtmi.LOGGER.debug("Scan Complete. Found Base Item (any): {}, Total Ingredients: {}, Fillings: {}, Condiments: {}, Herba Mystica: {}",
                hasAnyBaseItem, totalIngredientCount, fillingsOnly.size(), condimentsOnly.size(), herbaMysticaCount);

        // --- Initial Validation ---
        // Requires at least 1 base item total and 1 ingredient total
        if (!hasAnyBaseItem || totalIngredientCount < 1) {
            Wtmi.LOGGER.warn("Validation Failed: Requires at least one base item and one ingredient across all inventories. Aborting.");
            return false;
        }

        // --- Accumulate Combined Base Stats ---
        Map<PowerType, Integer> basePowers = new EnumMap<>(PowerType.class);
        Map<ElementType, Integer> baseTypes = new EnumMap<>(ElementType.class);
        Arrays.stream(PowerType.values()).forEach(p -> basePowers.put(p, 0));
        Arrays.stream(ElementType.values()).forEach(t -> baseTypes.put(t, 0));

        Wtmi.LOGGER.debug("Accumulating combined Powers and Types from {} ingredients...", totalIngredientCount);
        for (BaseFoodItem item : allIngredients) {
            // The same pieces rule applies as for flavors: a filling multiplies its power and type
            // values by its piece count.
            int pieces = (item instanceof IngredientItem) ? ((IngredientItem) item).getPieces() : 1;
            boolean isFilling = item instanceof IngredientItem;
            for (PowerType power : PowerType.values()) {
                int value = item.getPowerValue(power);
                if (value != 0) {
                    int pointsToAdd = isFilling ? value * pieces : value;
                    basePowers.merge(power, pointsToAdd, Integer::sum);
                }
            }
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item.asItem());
            boolean isHerbaMysticaAllTypes = id.getPath().toLowerCase().contains("herba");

            // A condiment whose id path contains "herba" adds 250 to every ElementType instead of
            // its own type values. Its power values are still added above.
            if (isHerbaMysticaAllTypes && item instanceof CondimentItem) {
                Wtmi.LOGGER.trace("[Accumulate Types] Applying +250 to ALL types for Herba Mystica: {}", id);
                for (ElementType type : ElementType.values()) {
                    baseTypes.merge(type, 250, Integer::sum);
                }
            } else {
                for (ElementType type : ElementType.values()) {
                    int value = item.getTypeValue(type);
                    if (value != 0) {
                        int pointsToAdd = isFilling ? value * pieces : value;
                        baseTypes.merge(type, pointsToAdd, Integer::sum);
                    }
                }
            }
        }
        Wtmi.LOGGER.debug("Combined Base Powers Accumulated: {}", basePowers);
        Wtmi.LOGGER.debug("Combined Base Types Accumulated: {}", baseTypes);

        // --- Stage 1: Calculate Taste, Quality, Sorted Flavors ---
        TasteAndQualityResult tasteResult = calculateTasteAndQuality(allIngredients, fillingsOnly, condimentsOnly, hasAnyBaseItem, playerCount > 1, playerCount, playerCount > 1);

        // --- Stage 2: Calculate Powers ---
        PowerCalculationResult powerResult = calculatePowerBonuses(basePowers, tasteResult.sortedFlavors, herbaMysticaCount);

        // --- Stage 4: Calculate Types ---
        // --- Important Note ---
        // //TODO - the quality level returned here is not yet using the playerCount
        // //TODO - this needs to be expanded to use all ingredients, all players, and all amounts and all hm at once!
        // //TODO - items needs to be able to save nbt data for multiplayer to check the last initial condiments!!!
        TypeCalculationResult typeResult = calculateEffectiveTypes(baseTypes, tasteResult.qualityLevel);

        // --- Stage 5: Determine Final Effects ---
        List<SandwichPower> finalSandwichPowers = determineResultantPowers(powerResult.sortedPowers, typeResult.finalThreeTypes);
        Wtmi.LOGGER.debug("Final Calculated Powers List for combined sandwich: {}", finalSandwichPowers);


        // --- Attempt to Create and Distribute Result ---
        if (finalSandwichPowers.isEmpty()) {
            Wtmi.LOGGER.warn("No valid powers generated from combined ingredients. Aborting. Ingredients not consumed.");
            return false;
        }

        String sandwichName = "Custom Sandwich";
        int modelData = 0;
        // Fillings and condiments that are exactly a bundled recipe's give the sandwich that
        // recipe's name and model data; its powers stay the ones computed above.
        Optional<SandwichRecipe> recipe = SandwichRecipesUtil.findMatchingRecipe(
                fillingsOnly.stream().map(item -> BuiltInRegistries.ITEM.getKey(item.asItem())).toList(),
                condimentsOnly.stream().map(item -> BuiltInRegistries.ITEM.getKey(item.asItem())).toList());
        if (recipe.isPresent()) {
            sandwichName = recipe.get().getName();
            modelData = recipe.get().getModelData();
        }
        // The item registry returns air for an unknown id, so the AIR check is what catches a
        // missing sandwich item.
        Item sandwichItem = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("wtmi", "sandwich"));
        if (sandwichItem == null || sandwichItem == Items.AIR) {
            Wtmi.LOGGER.error("Sandwich item ('{}:sandwich') not found!", "wtmi");
            return false;
        }

        Wtmi.LOGGER.debug("Creating final sandwich item stack...");
        // Rebuilds an EnumMap from the sorted entries. Keys are unique, so the merge function
        // never runs.
        Map<FlavorType, Integer> totalFlavorsForLore = tasteResult.sortedFlavors.stream().collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (v1, v2) -> v1, () -> new EnumMap<>(FlavorType.class)));
        ItemStack megaSandwich = createResultItemStack(sandwichItem, finalSandwichPowers, sandwichName, modelData, totalFlavorsForLore);

        // --- Check Placement Availability ---
        boolean placementPossible = false;
        // Only containers with an empty result slot receive the sandwich. Once at least one can
        // receive it, bread and ingredients are taken from every participant.
        List<Container> inventoriesToReceiveResult = new ArrayList<>();
        for (Container inv : inventories) {
            if (inv.getItem(resultSlotIndex).isEmpty()) {
                placementPossible = true;
                inventoriesToReceiveResult.add(inv);
            }
        }


        // Everything that can fail (no powers, missing sandwich item, no free result slot) is
        // checked before this point, so a false return leaves every container unchanged.
        if (placementPossible) {
            Wtmi.LOGGER.debug("Valid powers found and placement possible in {} inventories. Consuming ingredients from ALL participants...", inventoriesToReceiveResult.size());

            // Consume Items from ALL participating inventories
            Wtmi.LOGGER.debug("  -> Consuming base items...");
            for (Map.Entry<Container, Integer> entry : baseItemSlotToConsume.entrySet()) {
                Container inv = entry.getKey();
                int slot = entry.getValue();
                inv.getItem(slot).shrink(1); // Decrement the base item
                inv.setChanged();
                Wtmi.LOGGER.trace("     - Decremented base item in slot {} for inventory {}", slot, inv.hashCode());
            }

            Wtmi.LOGGER.debug("  -> Consuming ingredients/condiments...");
            for (Map.Entry<Container, List<Integer>> entry : ingredientSlotsToConsume.entrySet()) {
                Container inv = entry.getKey();
                List<Integer> slots = entry.getValue();
                for (int slot : slots) {
                    // The whole stack in each registered slot is removed, while the base item only
                    // shrinks by one.
                    inv.setItem(slot, ItemStack.EMPTY); // Clear the ingredient slot
                    Wtmi.LOGGER.trace("     - Cleared slot {} for inventory {}", slot, inv.hashCode());
                }
                inv.setChanged();
            }


            // Place Result in ALL participating inventories' result slots
            Wtmi.LOGGER.debug("  -> Placing result sandwich in target inventories...");
            for (Container inv : inventoriesToReceiveResult) {
                // Each container gets its own copy because ItemStack is mutable and one instance
                // must not sit in several slots.
                inv.setItem(resultSlotIndex, megaSandwich.copy());
                inv.setChanged();
                Wtmi.LOGGER.trace("     - Placed result in inventory {}", inv.hashCode());
            }

            Wtmi.LOGGER.debug("===== Multi-Inventory Sandwich Crafting Process Finished Successfully =====");
            return true;

        } else {
            Wtmi.LOGGER.warn("Valid powers generated, but no inventory has an empty result slot ({}). Ingredients NOT consumed.", resultSlotIndex);
            Wtmi.LOGGER.debug("===== Multi-Inventory Sandwich Crafting Process Finished Unsuccessfully (Placement Failed) =====");
            return false;
        }
    }


    /**
     * Checks if the given item stack is a valid base item for a sandwich.
     */
    public static boolean isValidBaseItem(ItemStack stack) {
        // hook in Tag later
        return stack.is(Items.BREAD);
    }

    /**
     * Creates the final Sandwich ItemStack based on calculated powers and flavors.
     * Stores name, model data, lore and the power list as custom data.
     */
    @NotNull
    public static ItemStack createResultItemStack(Item sandwichItem, List<SandwichPower> sandwichPowers, String sandwichName, int modelData, Map<FlavorType, Integer> totalFlavors) {
        Wtmi.LOGGER.debug("--- Creating Result ItemStack (Display Logic) ---");
        ItemStack sandwichStack = new ItemStack(sandwichItem);

        // Set Custom Name and Model Data
        sandwichStack.set(DataComponents.CUSTOM_NAME, Component.literal(sandwichName).withStyle(style -> style.withItalic(false)));
        sandwichStack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(modelData));

        // --- Calculate Star Rating based on total *absolute* flavor points ---
        int totalAbsoluteFlavor = totalFlavors.values().stream().mapToInt(Math::abs).sum();
        // One star plus one per 200 absolute flavor points, capped at five: 450 points give 1 + 2
        // = 3 stars, and 0 points give 1. Negative flavors also raise the score because absolute
        // values are summed.
        int loreStarScore = Math.min(5, 1 + (totalAbsoluteFlavor / 200));
        loreStarScore = Math.max(0, loreStarScore);

        // --- Build Lore Display ---
        List<Component> loreTexts = new ArrayList<>();
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) stars.append(i < loreStarScore ? "★" : "☆");
        loreTexts.add(Component.literal(stars.toString()).withStyle(style -> style.withColor(0xFFD700)));

        for (SandwichPower power : sandwichPowers) {
            int durationTicks = getDurationForPowerLevel(power.getLevel());
            String durationFormatted = formatDuration(durationTicks);
            ElementType displayType = (power.getElementType() != null) ? power.getElementType() : ElementType.NORMAL; // Display NORMAL if Egg/null

            String powerName = power.getPowerType().toString();
            String typeName = displayType.toString();
            Component powerText = Component.literal(powerName)
                    .append(Component.literal(" Lv." + power.getLevel()))
                    .append(Component.literal(" ("))
                    .append(Component.literal(typeName).withStyle(style -> style.withColor(SandwichPowerEffect.getColorForElementType(displayType))))
                    .append(Component.literal(") "))
                    .append(Component.literal("(" + durationFormatted + ")"))
                    .withStyle(style -> style.withColor(0xAAAAAA).withItalic(false));
            loreTexts.add(powerText);
        }
        sandwichStack.set(DataComponents.LORE, new ItemLore(loreTexts));


        // --- NBT Data Storage ---
        // Stores each power as a compound in a "Powers" list inside the CustomData component.
        CompoundTag powerNbt = new CompoundTag();
        ListTag powersList = new ListTag();
        for (SandwichPower power : sandwichPowers) {
            CompoundTag powerData = new CompoundTag();
            // Each power is stored under "Powers" with the keys PowerType, Duration, ElementType
            // and Level. Anything reading the sandwich back must use the same keys and enum names.
            powerData.putString("PowerType", power.getPowerType().name());
            powerData.putInt("Duration", getDurationForPowerLevel(power.getLevel()));
            // EGG_POWER carries a null type, stored as NORMAL here as the lore shows it, so eating
            // the sandwich applies the effect the lore names.
            powerData.putString("ElementType", power.getElementType() != null ? power.getElementType().name() : ElementType.NORMAL.name());
            powerData.putInt("Level", power.getLevel());
            powersList.add(powerData);
        }

        powerNbt.put("Powers", powersList);
        sandwichStack.set(DataComponents.CUSTOM_DATA, CustomData.of(powerNbt));

        Wtmi.LOGGER.debug("--- Finished Creating Result ItemStack ---");
        return sandwichStack;
    }


    /**
     * Returns the effect duration in ticks for the given power level.
     */
    private static int getDurationForPowerLevel(int level) {
        // Levels 1 to 3 last as long as the config's sandwichEffectDurationLevel1..3, the durations
        // eating applies, so the lore shows what eating gives. Any other level, including 0, gives
        // no duration.
        return switch (level) {
            case 1 -> Wtmi.configData.sandwichEffectDurationLevel1;
            case 2 -> Wtmi.configData.sandwichEffectDurationLevel2;
            case 3 -> Wtmi.configData.sandwichEffectDurationLevel3;
            default -> 0;
        };
    }

    /**
     * Formats a duration in ticks as M:SS for the sandwich lore.
     */
    private static String formatDuration(int ticks) {
        // For example, 3600 ticks → 180 s → "3:00", and 12000 → 600 s → "10:00".
        int totalSeconds = ticks / 20;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }

}
