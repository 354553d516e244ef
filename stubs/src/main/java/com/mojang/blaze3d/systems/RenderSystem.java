// Stand-in for Mojang's RenderSystem. Nothing is rendered: each draw of the frame is recorded
// (what, place, size, and the shader colour's alpha), so a frame can be read back.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    public record Draw(String what, float x, float y, float width, float height, float alpha) {
    }

    public static final List<Draw> FRAME = new ArrayList<>();
    private static float alpha = 1.0f;

    public static void draw(String what, float x, float y, float width, float height) {
        FRAME.add(new Draw(what, x, y, width, height, alpha));
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        RenderSystem.alpha = alpha;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) {
    }

    public static void defaultBlendFunc() {
    }
}
