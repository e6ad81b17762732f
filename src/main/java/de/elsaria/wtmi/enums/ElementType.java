/*
 * Wraps each of the 18 standard Cobblemon elemental types in an enum constant, so mod code can
 * name them and get the Cobblemon ElementalType back through getElementalType. The ElementalTypes
 * getters run once, when this enum class is initialized, and each constant keeps the instance
 * returned at that moment.
 */
package de.elsaria.wtmi.enums;

import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public enum ElementType {
    NORMAL(ElementalTypes.INSTANCE.getNORMAL()),
    FIGHTING(ElementalTypes.INSTANCE.getFIGHTING()),
    FLYING(ElementalTypes.INSTANCE.getFLYING()),
    POISON(ElementalTypes.INSTANCE.getPOISON()),
    GROUND(ElementalTypes.INSTANCE.getGROUND()),
    ROCK(ElementalTypes.INSTANCE.getROCK()),
    BUG(ElementalTypes.INSTANCE.getBUG()),
    GHOST(ElementalTypes.INSTANCE.getGHOST()),
    STEEL(ElementalTypes.INSTANCE.getSTEEL()),
    FIRE(ElementalTypes.INSTANCE.getFIRE()),
    WATER(ElementalTypes.INSTANCE.getWATER()),
    GRASS(ElementalTypes.INSTANCE.getGRASS()),
    ELECTRIC(ElementalTypes.INSTANCE.getELECTRIC()),
    PSYCHIC(ElementalTypes.INSTANCE.getPSYCHIC()),
    ICE(ElementalTypes.INSTANCE.getICE()),
    DRAGON(ElementalTypes.INSTANCE.getDRAGON()),
    DARK(ElementalTypes.INSTANCE.getDARK()),
    FAIRY(ElementalTypes.INSTANCE.getFAIRY());

    private final ElementalType elementalType;

    ElementType(ElementalType elementalType) {
        this.elementalType = elementalType;
    }

    public ElementalType getElementalType() {
        return elementalType;
    }

    // Registers a custom elemental type named "egg"
    public void registerEggElementalType() {
        // Although it is an instance method, it uses no state of the constant, so calling it on
        // any constant registers the same kind of type. Each call constructs and registers a fresh
        // ElementalType whose display name reuses the fairy type's translation key.
        ElementalTypes.INSTANCE.register(new ElementalType("egg", Component.translatable("cobblemon.type.fairy"), 15364734, 17, ResourceLocation.fromNamespaceAndPath("wtmi", "egg.elemental.type")));
    }
}
