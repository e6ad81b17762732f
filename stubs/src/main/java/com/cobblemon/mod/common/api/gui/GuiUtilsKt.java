// Stand-in for Cobblemon's GuiUtilsKt: blitk, which draws a texture at (x, y) in the given pose. With
// no renderer there is nothing to draw to, so the stand-in draws nothing and reads no texture
// (Cobblemon's textures are not on the classpath).
package com.cobblemon.mod.common.api.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

public final class GuiUtilsKt {
    private GuiUtilsKt() {
    }

    public static void blitk(PoseStack poseStack, ResourceLocation texture, Number x, Number y, Number height, Number width) {
    }
}
