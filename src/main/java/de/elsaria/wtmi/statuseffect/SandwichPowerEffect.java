/*
 * Defines a beneficial mob effect bound to one power type and one element type, with its colour
 * chosen from the element. The effect does nothing per tick. It reports that it should tick every
 * tick and that it is not instantaneous, so it acts as a lasting marker that other code can read
 * through the getters.
 */
package de.elsaria.wtmi.statuseffect;

import com.cobblemon.mod.common.api.types.ElementalType;

import de.elsaria.wtmi.enums.ElementType;
import de.elsaria.wtmi.enums.PowerType;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class SandwichPowerEffect extends MobEffect {

    private final PowerType powerType;
    private final ElementType elementType;

    public SandwichPowerEffect(PowerType powerType, ElementType elementType) {
        super(MobEffectCategory.BENEFICIAL, getColorForElementType(elementType));
        this.powerType = powerType;
        this.elementType = elementType;
    }

    /**
     * Maps each listed element to a fixed RGB colour used by the effect. The default branch gives
     * white to any element without its own case.
     */
    public static int getColorForElementType(ElementType elementType) {
        return switch (elementType) {
            case FIRE -> 0xFF4500;
            case WATER -> 0x1E90FF;
            case GRASS -> 0x32CD32;
            case ELECTRIC -> 0xFFD700;
            case ICE -> 0xADD8E6;
            case FIGHTING -> 0x8B4513;
            case POISON -> 0x800080;
            case GROUND -> 0xDEB887;
            case FLYING -> 0x87CEEB;
            case PSYCHIC -> 0xFF69B4;
            case BUG -> 0x7FFF00;
            case ROCK -> 0xA9A9A9;
            case GHOST -> 0x4B0082;
            case DRAGON -> 0x8A2BE2;
            case DARK -> 0x000000;
            case STEEL -> 0xC0C0C0;
            case FAIRY -> 0xFFB6C1;
            case NORMAL -> 0xF5F5F5;
            default -> 0xFFFFFF;
        };
    }

    public PowerType getPowerType() {
        return powerType;
    }

    public ElementType getElementType() {
        return elementType;
    }

    /**
     * Delegates to the enum to get the matching Cobblemon type.
     */
    public ElementalType getElementalType() {
        return elementType.getElementalType();
    }

    @Override
    public boolean applyEffectTick(final LivingEntity entity, final int amplifier) {
        return true;
    }

    @Override
    public boolean isInstantenous() {
        return false;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(final int duration, final int amplifier) {
        return true;
    }

}
