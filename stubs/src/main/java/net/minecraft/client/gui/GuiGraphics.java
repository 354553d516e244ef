// Stand-in for Minecraft's GuiGraphics: what is blitted is recorded by RenderSystem.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() {
        return pose;
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // u, v and texture size are ignored here, unlike Minecraft.
        RenderSystem.draw(texture.toString(), x, y, width, height);
    }
}
