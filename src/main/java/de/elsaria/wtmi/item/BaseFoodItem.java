/*
 * Abstract base for food items that carry integer flavor, power and element values per type. Each
 * value gets one styled tooltip line. When the stack's item is an IngredientItem, every shown
 * value is multiplied by its piece count and a pieces line is added. The getters return the
 * stored, unscaled values.
 */
package de.elsaria.wtmi.item;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.FlavorType;
import de.elsaria.wtmi.enums.PowerType;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public abstract class BaseFoodItem extends Item {

    /**
     * The three maps are kept as passed in. An empty map adds no tooltip lines, and every lookup
     * on it returns 0.
     */
    private final Map<FlavorType, Integer> flavorValues;
    private final Map<PowerType, Integer> powerValues;
    private final Map<ElementType, Integer> typeValues;

    public BaseFoodItem(Properties settings,
                        Map<FlavorType, Integer> flavorValues,
                        Map<PowerType, Integer> powerValues,
                        Map<ElementType, Integer> typeValues
    ) {
        super(settings);
        this.flavorValues = flavorValues;
        this.powerValues = powerValues;
        this.typeValues = typeValues;
    }

    @Override
    public void appendHoverText(ItemStack stack, // Current item stack
                                TooltipContext context, // Additional tooltip context
                                List<Component> tooltip, // List of existing tooltip lines
                                TooltipFlag type // Tooltip flags like advanced or basic
    ) {

        // A flavor value of 3 on an ingredient with 4 pieces shows as 12. Any other item keeps the
        // multiplier at 1.
        int multiplier = 1;
        if (stack.getItem() instanceof IngredientItem ingredientItem) {
            multiplier = ingredientItem.getPieces();
        }

        // Lines follow the map's iteration order. Each key is "tooltip.wtmi.flavor." plus the
        // lowercased constant name, and the number is appended as literal text after ": ".
        for (Map.Entry<FlavorType, Integer> entry : flavorValues.entrySet()) {
            int value = entry.getValue() * multiplier;

            tooltip.add(Component.translatable("tooltip.wtmi.flavor." +
                            entry.getKey().name().toLowerCase())
                    .append(": " + value)
                    .withStyle(ChatFormatting.GRAY));
        }

        // Same pattern, with the power lines in red to set them apart from the gray flavor lines.
        for (Map.Entry<PowerType, Integer> entry : this.powerValues.entrySet()) {
            int value = entry.getValue() * multiplier;

            tooltip.add(Component.translatable("tooltip.wtmi.power." + entry.getKey().name().toLowerCase())
                    .append(": " + value)
                    .withStyle(ChatFormatting.RED));
        }

        // Element lines use the "tooltip.wtmi.element." prefix and blue text.
        for (Map.Entry<ElementType, Integer> entry : this.typeValues.entrySet()) {
            int value = entry.getValue() * multiplier;

            tooltip.add(Component.translatable("tooltip.wtmi.element." + entry.getKey().name().toLowerCase())
                    .append(": " + value)
                    .withStyle(ChatFormatting.BLUE));
        }

        // Shows the raw, unmultiplied piece count last, underlined.
        if (stack.getItem() instanceof IngredientItem ingredientItem) {
            tooltip.add(Component.translatable("tooltip.wtmi.pieces")
                    .append(": " + ingredientItem.getPieces())
                    .withStyle(ChatFormatting.UNDERLINE));
        }

    }

    // Getters for accessing the item's flavor, power, and type values
    public int getFlavorValue(FlavorType flavor) {
        // A type missing from the map counts as 0. The value is never scaled by pieces, unlike the
        // tooltip.
        return this.flavorValues.getOrDefault(flavor, 0);
    }

    public int getPowerValue(PowerType power) {
        return this.powerValues.getOrDefault(power, 0);
    }

    public int getTypeValue(ElementType type) {
        return this.typeValues.getOrDefault(type, 0);
    }

}
