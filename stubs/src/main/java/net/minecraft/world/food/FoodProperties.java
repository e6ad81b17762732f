// Stand-in for Minecraft's FoodProperties.
package net.minecraft.world.food;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.item.ItemStack;

/**
 * Effects are an untyped list here, unlike the game's list of possible effects.
 */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
                             Optional<ItemStack> usingConvertsTo, List<?> effects) {
    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0f);
    }
}
