/*
 * Looks up power levels in a string-keyed map, each key joining lower-cased power type and element
 * type names with an underscore.
 */
package de.elsaria.wtmi.util;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;

import java.util.Map;

public class SandwichRecipePower {

    private final Map<String, Integer> powerLevels;

    public SandwichRecipePower(Map<String, Integer> powerLevels) {
        this.powerLevels = powerLevels;
    }

    public int getPowerLevel(PowerType powerType, ElementType elementType) {
        String key = powerType.name().toLowerCase() + "_" + elementType.name().toLowerCase();
        // Absent keys read as 0, so unlisted combinations count as no power.
        return powerLevels.getOrDefault(key, 0);
    }

    public Map<String, Integer> getPowerLevels() {
        return powerLevels;
    }
}
