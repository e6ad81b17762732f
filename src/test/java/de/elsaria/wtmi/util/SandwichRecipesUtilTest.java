/*
 * Checks that findMatchingRecipe finds a loaded recipe from its ingredient and condiment ids in
 * either order, and finds nothing when any item is missing, extra or wrong.
 */
package de.elsaria.wtmi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.recipe.SandwichRecipe;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SandwichRecipesUtilTest {

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
    }

    private static List<ResourceLocation> ids(String... paths) {
        return Stream.of(paths).map(path -> ResourceLocation.fromNamespaceAndPath("wtmi", path)).toList();
    }

    @Test
    void findsARecipeFromItsItemsInAnyOrderAndNothingElse() {
        for (List<ResourceLocation> ingredients : List.of(ids("tomato", "lettuce"), ids("lettuce", "tomato"))) {
            SandwichRecipe recipe = SandwichRecipesUtil.findMatchingRecipe(ingredients, ids("mayonnaise")).orElseThrow();
            assertEquals("Tomato Sandwich", recipe.getName());
            // Powers print as kind, level and element, and are compared in the recipe's order.
            assertEquals(List.of("EGG_POWER Level 1 (GRASS)", "CATCHING_POWER Level 1 (WATER)"),
                    recipe.getPowers().stream().map(Object::toString).toList());
        }
        assertEquals("Ham Sandwich", SandwichRecipesUtil.findMatchingRecipe(ids("ham"), ids("butter")).orElseThrow().getName());
        assertTrue(SandwichRecipesUtil.findMatchingRecipe(ids("tomato"), ids("mayonnaise")).isEmpty());
        // Ingredients that hold a recipe's set plus more do not match; the match is exact.
        assertTrue(SandwichRecipesUtil.findMatchingRecipe(ids("tomato", "lettuce", "ham"), ids("mayonnaise")).isEmpty());
        assertTrue(SandwichRecipesUtil.findMatchingRecipe(ids("tomato", "lettuce"), ids("butter")).isEmpty());
        // Ham alone with no condiment matches nothing, though ham with butter is the Ham Sandwich.
        assertTrue(SandwichRecipesUtil.findMatchingRecipe(ids("ham"), List.of()).isEmpty());
    }
}
