// Stand-in for Cobblemon's render helpers: drawScaledText draws text (recorded by RenderSystem).
package com.cobblemon.mod.common.client.render;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class RenderHelperKt {
    public static void drawScaledText(GuiGraphics context, ResourceLocation font, MutableComponent text, Number x,
            Number y, float scale, Number opacity, int maxCharacterWidth, int colour, boolean centered,
            boolean shadow, Integer pMouseX, Integer pMouseY) {
        String string = text.getString();
        // Unlike Cobblemon's helper, font, colour, shadow and centring are ignored here.
        RenderSystem.draw(string, x.floatValue(), y.floatValue(), 6 * scale * string.length(), 9 * scale);
    }
}
