/*
 * Hooks Cobblemon's blitk so that, while BattleState.RENDERING is set, any battle status texture
 * draw records its x position and is moved 5 down when that x lies left of the screen centre.
 */
package com.zaltavo.mixin;

import com.zaltavo.client.BattleState;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "com.cobblemon.mod.common.api.gui.GuiUtilsKt")
public class GuiUtilsMixin {

    // Captures the "x" argument of blitk for battle status textures
    @ModifyVariable(method = "blitk", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private static Number captureX(Number x, PoseStack matrixStack, ResourceLocation texture) {
        // The texture path filter limits the capture to status textures; other blits pass through
        // unchanged.
        if (BattleState.RENDERING && texture != null && texture.getPath().contains("battle/battle_status_")) {
            BattleState.CURRENT_RENDER_X = x.floatValue();
        }
        return x;
    }

    // Moves the "y" argument of blitk down for status textures on the left half of the screen
    @ModifyVariable(method = "blitk", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private static Number modifyY(Number y, PoseStack matrixStack, ResourceLocation texture) {
        // Compares the x stored in BattleState against the centre of the GUI-scaled width.
        // Example: with a width of 480 the centre is 240, so a status drawn at x 30 moves from y
        // 10 to 15.
        if (BattleState.RENDERING && texture != null && texture.getPath().contains("battle/battle_status_")) {
            int screenWidth = net.minecraft.client.Minecraft.getInstance().getWindow().getGuiScaledWidth();
            float halfScreen = screenWidth / 2.0f;

            if (BattleState.CURRENT_RENDER_X < halfScreen) {
                return y.floatValue() + 5;
            }
        }
        // Right-half or non-status draws keep their original y.
        return y;
    }
}
