// Stand-in for Cobblemon's ElementalType: a Pokémon type. Instances are compared by reference. The
// stand-in keeps the name; display name, hue and texture data only matter to Cobblemon's rendering.
package com.cobblemon.mod.common.api.types;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class ElementalType {
    private final String name;

    public ElementalType(String name, MutableComponent displayName, int hue, int textureXMultiplier, ResourceLocation resourceLocation) {
        this(name);
    }

    ElementalType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
