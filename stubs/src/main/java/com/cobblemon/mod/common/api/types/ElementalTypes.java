// Stand-in for Cobblemon's ElementalTypes: the 18 standard types, one instance each, and the list of
// all types, to which register adds further ones.
package com.cobblemon.mod.common.api.types;

import java.util.ArrayList;
import java.util.List;

public final class ElementalTypes {
    public static final ElementalTypes INSTANCE = new ElementalTypes();

    private final List<ElementalType> types = new ArrayList<>();
    private final ElementalType normal = standard("normal");
    private final ElementalType fighting = standard("fighting");
    private final ElementalType flying = standard("flying");
    private final ElementalType poison = standard("poison");
    private final ElementalType ground = standard("ground");
    private final ElementalType rock = standard("rock");
    private final ElementalType bug = standard("bug");
    private final ElementalType ghost = standard("ghost");
    private final ElementalType steel = standard("steel");
    private final ElementalType fire = standard("fire");
    private final ElementalType water = standard("water");
    private final ElementalType grass = standard("grass");
    private final ElementalType electric = standard("electric");
    private final ElementalType psychic = standard("psychic");
    private final ElementalType ice = standard("ice");
    private final ElementalType dragon = standard("dragon");
    private final ElementalType dark = standard("dark");
    private final ElementalType fairy = standard("fairy");

    private ElementalTypes() {
    }

    private ElementalType standard(String name) {
        // Standard types here carry only a name; Cobblemon builds each one with a display name,
        // hue and texture as well.
        ElementalType type = new ElementalType(name);
        register(type);
        return type;
    }

    public void register(ElementalType type) {
        types.add(type);
    }

    /** Every type, the standard ones first, then the registered ones in order. */
    public List<ElementalType> all() {
        return List.copyOf(types);
    }

    public ElementalType getNORMAL() {
        return normal;
    }

    public ElementalType getFIGHTING() {
        return fighting;
    }

    public ElementalType getFLYING() {
        return flying;
    }

    public ElementalType getPOISON() {
        return poison;
    }

    public ElementalType getGROUND() {
        return ground;
    }

    public ElementalType getROCK() {
        return rock;
    }

    public ElementalType getBUG() {
        return bug;
    }

    public ElementalType getGHOST() {
        return ghost;
    }

    public ElementalType getSTEEL() {
        return steel;
    }

    public ElementalType getFIRE() {
        return fire;
    }

    public ElementalType getWATER() {
        return water;
    }

    public ElementalType getGRASS() {
        return grass;
    }

    public ElementalType getELECTRIC() {
        return electric;
    }

    public ElementalType getPSYCHIC() {
        return psychic;
    }

    public ElementalType getICE() {
        return ice;
    }

    public ElementalType getDRAGON() {
        return dragon;
    }

    public ElementalType getDARK() {
        return dark;
    }

    public ElementalType getFAIRY() {
        return fairy;
    }
}
