// Stand-in for Minecraft's Items: the vanilla items the mod names, registered at bootstrap.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

import java.util.List;
import java.util.Optional;

/**
 * Only air, bread and emerald exist here, while Minecraft registers every vanilla item.
 */
public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BREAD = register("bread", new Item(new Item.Properties()
            .food(new FoodProperties(5, 6.0f, false, 1.6f, Optional.empty(), List.of()))));
    public static final Item EMERALD = register("emerald", new Item(new Item.Properties()));

    private static Item register(String name, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
    }
}
