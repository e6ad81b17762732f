/*
 * Immutable value holding a power type, an element type and a level, all fixed at construction,
 * with a one-line text form.
 */
package de.elsaria.wtmi.misc;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;

public class SandwichPower {
    private final PowerType powerType;
    private final ElementType elementType;
    private final int level;

    public SandwichPower(PowerType powerType, ElementType elementType, int level) {
        this.powerType = powerType;
        this.elementType = elementType;
        this.level = level;
    }

    public PowerType getPowerType() {
        return powerType;
    }

    public ElementType getElementType() {
        return elementType;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Uses enum constant names, giving e.g. NAME Level 2 (ELEMENT); a null type throws here.
        return powerType.name() + " Level " + level + " (" + elementType.name() + ")";
    }
}
