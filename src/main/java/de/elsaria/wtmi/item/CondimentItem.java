/*
 * Food item with flavor, power and element values but no piece count, so BaseFoodItem shows its
 * tooltip values unscaled.
 */
package de.elsaria.wtmi.item;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.FlavorType;
import de.elsaria.wtmi.enums.PowerType;

import java.util.Map;

public class CondimentItem extends BaseFoodItem {

    public CondimentItem(Properties settings,
                         Map<FlavorType, Integer> flavorValues,
                         Map<PowerType, Integer> powerValues,
                         Map<ElementType, Integer> typeValues
    ) {
        super(settings, flavorValues, powerValues, typeValues);
    }

}
