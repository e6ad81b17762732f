/*
 * Holds one sandwich recipe: its name, model data, powers and the ingredient and condiment ids
 * that make it, and tests whether a set of inputs matches. The constructor parses each ingredient
 * and condiment string into a ResourceLocation and sorts the ids into unmodifiable lists. Because
 * of that sorting, matching is a plain ordered list comparison. Callers must sort their inputs the
 * same way before calling matches.
 */
package de.elsaria.wtmi.recipe;

import de.elsaria.wtmi.misc.SandwichPower;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

public class SandwichRecipe {

    private final String name;
    private final int modelData;
    private final List<SandwichPower> powers;
    private final List<ResourceLocation> sortedRecipeIngredients;
    private final List<ResourceLocation> sortedRecipeCondiments;

    public SandwichRecipe(String name, int modelData, List<String> ingredients, List<String> condiments, List<SandwichPower> powers) {
        this.name = name;
        this.modelData = modelData;
        // Copied into a new list and wrapped, so later changes to the caller's list do not reach
        // the recipe.
        this.powers = Collections.unmodifiableList(new ArrayList<>(powers));

        // Sorting makes the order in the recipe definition irrelevant. Duplicates are kept, so a
        // recipe listing the same id twice needs it twice in the input.
        sortedRecipeIngredients = ingredients.stream()
                .map(ResourceLocation::parse)
                .sorted(Comparator.naturalOrder())
                .collect(Collectors.toUnmodifiableList());
        sortedRecipeCondiments = condiments.stream()
                .map(ResourceLocation::parse)
                .sorted(Comparator.naturalOrder())
                .collect(Collectors.toUnmodifiableList());
    }

    public String getName() {
        return name;
    }

    public int getModelData() {
        return modelData;
    }

    public List<SandwichPower> getPowers() {
        return powers;
    }

    public List<ResourceLocation> getSortedRecipeIngredients() {
        return sortedRecipeIngredients;
    }

    public List<ResourceLocation> getSortedRecipeCondiments() {
        return sortedRecipeCondiments;
    }

    /**
     * Both inputs must already be in natural order, since List.equals compares element by element
     * and size. For example, recipe [a, b] does not match input [b, a]. An empty recipe list
     * matches only an empty input.
     */
    public boolean matches(List<ResourceLocation> sortedInputIngredients, List<ResourceLocation> sortedInputCondiments){
        boolean ingredientsMatch = sortedRecipeIngredients.equals(sortedInputIngredients);
        boolean condimentsMatch = sortedRecipeCondiments.equals(sortedInputCondiments);

        return ingredientsMatch && condimentsMatch;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final SandwichRecipe that = (SandwichRecipe) o;
        return modelData == that.modelData && Objects.equals(name, that.name) && Objects.equals(sortedRecipeIngredients, that.sortedRecipeIngredients) && Objects.equals(sortedRecipeCondiments, that.sortedRecipeCondiments) && Objects.equals(powers, that.powers);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, modelData, sortedRecipeIngredients, sortedRecipeCondiments, powers);
    }

}
