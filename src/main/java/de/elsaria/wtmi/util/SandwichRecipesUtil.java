/*
 * Loads the sandwich recipe list once from a bundled JSON resource while the class initializes,
 * then answers recipe lookups against that list. Each JSON recipe becomes a SandwichRecipe, and
 * its power map becomes SandwichPower entries; entries whose key or element name matches no enum
 * constant are skipped. If anything in loading throws, the whole list becomes empty and every
 * lookup finds nothing. Lookups sort the caller's ingredient and condiment ids and return the
 * first recipe, in file order, whose matches check accepts them.
 */
package de.elsaria.wtmi.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;
import de.elsaria.wtmi.misc.SandwichPower;
import de.elsaria.wtmi.recipe.SandwichRecipe;

import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class SandwichRecipesUtil {

    /**
     * Filled during static initialization and never reassigned; after a failed load it holds an
     * immutable empty list.
     */
    private static final List<SandwichRecipe> recipes = loadRecipes();

    private static List<SandwichRecipe> loadRecipes() {
        List<SandwichRecipe> loadedRecipes = new ArrayList<>();
        String resourcePath = "/data/wtmi/sandwich_recipes/sandwich_recipes.json";

        // A missing resource makes requireNonNull throw, and the catch below turns that into an
        // empty recipe list.
        try (InputStreamReader reader = new InputStreamReader(
                Objects.requireNonNull(SandwichRecipesUtil.class.getResourceAsStream(resourcePath),
                        "Could not find sandwich recipes resource: " + resourcePath))) {

            JsonObject jsonObject = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray jsonRecipes = jsonObject.getAsJsonArray("recipes");
            Gson gson = new Gson();
            // The TypeToken carries the generic List<String> type so Gson can deserialize the JSON
            // string arrays into string lists.
            Type stringListType = new TypeToken<List<String>>() {}.getType();

            for (JsonElement recipeElement : jsonRecipes) {
                JsonObject jsonRecipe = recipeElement.getAsJsonObject();

                // A recipe without name or model_data throws here, which aborts the whole load
                // rather than skipping only that recipe.
                String name = jsonRecipe.get("name").getAsString();
                int modelData = jsonRecipe.get("model_data").getAsInt();

                // If the array is absent, Gson returns null for a null element, so the recipe can
                // be built with a null list.
                List<String> ingredients = gson.fromJson(jsonRecipe.getAsJsonArray("ingredients"), stringListType);
                List<String> condiments = gson.fromJson(jsonRecipe.getAsJsonArray("condiments"), stringListType);

                List<SandwichPower> powers = new ArrayList<>();
                JsonArray powersOuterArray = jsonRecipe.getAsJsonArray("powers");

                if (powersOuterArray != null && !powersOuterArray.isEmpty()) {
                    // Only the first object of the powers array is read, mapping a power name to
                    // an [element, level] pair, e.g. "encounter": ["<element>", 2]; any later
                    // objects are ignored.
                    JsonObject powersObject = powersOuterArray.get(0).getAsJsonObject();

                    for (Map.Entry<String, JsonElement> entry : powersObject.entrySet()) {
                        String powerKey = entry.getKey();
                        JsonElement value = entry.getValue();

                        if (value.isJsonArray()) {
                            JsonArray powerDetails = value.getAsJsonArray();

                            // A level that is not numeric throws from getAsInt, which sits outside
                            // the inner try, so it fails the whole load.
                            if (powerDetails.size() == 2 && powerDetails.get(0).isJsonPrimitive() && powerDetails.get(1).isJsonPrimitive()) {
                                String elementTypeStr = powerDetails.get(0).getAsString();
                                int level = powerDetails.get(1).getAsInt();

                                // The parse helpers already catch unknown enum names and return
                                // null, so the null check below is what actually skips such
                                // entries.
                                try {
                                    PowerType powerType = parsePowerType(powerKey);
                                    ElementType elementType = parseElementType(elementTypeStr);

                                    if (powerType != null && elementType != null) {
                                        powers.add(new SandwichPower(powerType, elementType, level));
                                    } else {
                                        System.err.println("Skipping invalid power entry in recipe '" + name + "': Key=" + powerKey + ", Type=" + elementTypeStr + ", Level=" + level);
                                    }
                                } catch (IllegalArgumentException e) {
                                    System.err.println("Error parsing power entry in recipe '" + name + "': Key=" + powerKey + ", Type=" + elementTypeStr + ". Error: " + e.getMessage());
                                }
                            } else {
                                System.err.println("Invalid power array format for key '" + powerKey + "' in recipe '" + name + "'. Expected [\"type_string\", level_int].");
                            }
                        } else {
                            System.err.println("Invalid power value format for key '" + powerKey + "' in recipe '" + name + "'. Expected a JSON array.");
                        }
                    }
                }

                // A recipe is still added when none of its powers were usable, with an empty power
                // list.
                loadedRecipes.add(new SandwichRecipe(name, modelData, ingredients, condiments, powers));
            }

        } catch (Exception e) {
            Wtmi.LOGGER.error("Failed to load sandwich recipes from " + resourcePath);
            e.printStackTrace();
            return Collections.emptyList();
        }
        return loadedRecipes;
    }

    private static PowerType parsePowerType(String powerTypeStr) {
        try {
            // Matching ignores case: the key is upper-cased with Locale.ROOT, so "encounter"
            // becomes ENCOUNTER whatever the default locale is.
            return PowerType.valueOf(powerTypeStr.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            System.err.println("Invalid PowerType key: " + powerTypeStr);
            return null;
        }
    }

    private static ElementType parseElementType(String elementTypeStr) {
        try {
            return ElementType.valueOf(elementTypeStr.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            System.err.println("Invalid ElementType value: " + elementTypeStr);
            return null;
        }
    }

    /**
     * The inputs are copied before sorting, so the caller's lists stay unchanged, and the sorted
     * copies are what each recipe's matches check receives. If two recipes accept the same inputs,
     * the one listed earlier in the JSON file is returned.
     */
    public static Optional<SandwichRecipe> findMatchingRecipe(List<ResourceLocation> inputIngredients, List<ResourceLocation> inputCondiments)
    {
        List<ResourceLocation> sortedInputIngredients = new ArrayList<>(inputIngredients);
        Collections.sort(sortedInputIngredients, Comparator.naturalOrder());

        List<ResourceLocation> sortedInputCondiments = new ArrayList<>(inputCondiments);
        Collections.sort(sortedInputCondiments, Comparator.naturalOrder());

        for (SandwichRecipe recipe : recipes) {
            if (recipe.matches(sortedInputIngredients, sortedInputCondiments)) {
                return Optional.of(recipe);
            }
        }

        return Optional.empty();
    }

    public static void init() {
        // This method is intentionally empty to ensure the class is loaded and its static initializer runs.
    }
}
