// Stand-in for Cobblemon's GUI helpers: blitk draws a texture (recorded by RenderSystem).
package com.cobblemon.mod.common.api.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

public class GuiUtilsKt {
    public static void blitk(PoseStack matrixStack, ResourceLocation texture, Number x, Number y,
            Number height, Number width) {
        RenderSystem.draw(texture.toString(), x.floatValue(), y.floatValue(), width.floatValue(), height.floatValue());
    }
}
