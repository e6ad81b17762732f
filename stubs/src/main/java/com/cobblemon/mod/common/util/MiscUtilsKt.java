// Stand-in for Cobblemon's MiscUtilsKt: cobblemonResource, an id in the "cobblemon" namespace.
package com.cobblemon.mod.common.util;

import net.minecraft.resources.ResourceLocation;

public final class MiscUtilsKt {
    private MiscUtilsKt() {
    }

    public static ResourceLocation cobblemonResource(String path) {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", path);
    }
}
