/*
 * Food item that also holds a piece count. BaseFoodItem's tooltip multiplies every shown value by
 * this count and lists it, while the getters stay unscaled.
 */
package de.elsaria.wtmi.item;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.FlavorType;
import de.elsaria.wtmi.enums.PowerType;

import java.util.Map;

public class IngredientItem extends BaseFoodItem {

    /**
     * Stored without checks: a count of 0 makes every tooltip value 0.
     */
    private final int pieces;

    public IngredientItem(Properties settings,
                          Map<FlavorType, Integer> flavorValues,
                          Map<PowerType, Integer> powerValues,
                          Map<ElementType, Integer> typeValues,
                          int pieces
    ) {
        super(settings, flavorValues, powerValues, typeValues);
        this.pieces = pieces;
    }

    public int getPieces() {
        return pieces;
    }
}
