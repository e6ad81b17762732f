/*
 * Answers whether an item stack carries one of three item tags in the wtmi namespace; each check
 * logs its result at debug level and then returns the same tag membership test.
 */
package de.elsaria.wtmi.util;

import de.elsaria.wtmi.Wtmi;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemTagUtils {

    /**
     * Tag keys are built once against the item registry, so each check compares against a constant
     * key instead of creating one per call.
     */
    public static final TagKey<Item> CONDIMENT_TAG = TagKey.create(BuiltInRegistries.ITEM.key(), ResourceLocation.fromNamespaceAndPath("wtmi", "condiment"));
    public static final TagKey<Item> INGREDIENT_TAG = TagKey.create(BuiltInRegistries.ITEM.key(), ResourceLocation.fromNamespaceAndPath("wtmi", "ingredient"));
    public static final TagKey<Item> HERBA_MYSTICA_TAG = TagKey.create(BuiltInRegistries.ITEM.key(), ResourceLocation.fromNamespaceAndPath("wtmi", "herba_mystica"));

    public static boolean isCondiment(ItemStack stack) {
        // The tag test is evaluated once for the log text and again for the returned result.
        Wtmi.getLogger().debug("Checking if " + stack.getItem().toString() + " is a condiment: " + stack.is(CONDIMENT_TAG));
        return stack.is(CONDIMENT_TAG);
    }

    public static boolean isIngredient(ItemStack stack) {
        Wtmi.getLogger().debug("Checking if " + stack.getItem().toString() + " is a ingredient: " + stack.is(INGREDIENT_TAG));
        return stack.is(INGREDIENT_TAG);
    }

    public static boolean isHerbaMystica(ItemStack stack) {
        Wtmi.getLogger().debug("Checking if " + stack.getItem().toString() + " is a herba mystica: " + stack.is(HERBA_MYSTICA_TAG));
        return stack.is(HERBA_MYSTICA_TAG);
    }

}
