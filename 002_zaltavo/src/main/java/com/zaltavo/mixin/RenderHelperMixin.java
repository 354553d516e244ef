package com.zaltavo.mixin;

import com.zaltavo.client.BattleState;

import java.util.Set;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "com.cobblemon.mod.common.client.render.RenderHelperKt")
public class RenderHelperMixin {

    // Status codes we care about. We also capture X whenever a status being drawn
    // is found.
    private static final Set<String> STATUS_CODES = Set.of("SLP", "PAR", "PSN", "BRN", "FRZ", "TOX");

    // Capture X from drawScaledText
    @ModifyVariable(method = "drawScaledText(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/network/chat/MutableComponent;Ljava/lang/Number;Ljava/lang/Number;FLjava/lang/Number;IIZZLjava/lang/Integer;Ljava/lang/Integer;)V", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private static Number captureTextX(Number x, GuiGraphics context, ResourceLocation font,
            net.minecraft.network.chat.MutableComponent text) {
        // getString() flattens the component, so the codes match regardless of styling or case.
        if (BattleState.RENDERING && text != null) {
            // Detect status drawings by checking if the text content is a status code
            String content = text.getString().trim().toUpperCase();
            // Only the exact code matches, e.g. " slp " matches but "SLP 2" does not.
            if (STATUS_CODES.contains(content)) {
                BattleState.CURRENT_RENDER_X = x.floatValue();
            }
        }
        return x; // Pass through
    }

    // Move status text drawn by drawScaledText down on the left half of the screen
    @ModifyVariable(method = "drawScaledText(Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/network/chat/MutableComponent;Ljava/lang/Number;Ljava/lang/Number;FLjava/lang/Number;IIZZLjava/lang/Integer;Ljava/lang/Integer;)V", at = @At("HEAD"), ordinal = 1, argsOnly = true)
    private static Number modifyTextY(Number y, GuiGraphics context, ResourceLocation font,
            net.minecraft.network.chat.MutableComponent text) {
        if (BattleState.RENDERING && text != null) {
            // Check if this IS the status text (so we can move it)
            String content = text.getString().trim().toUpperCase();
            // The check is repeated because this hook sees the arguments separately from the X
            // capture.
            if (STATUS_CODES.contains(content)) {
                int screenWidth = net.minecraft.client.Minecraft.getInstance().getWindow().getGuiScaledWidth();
                float halfScreen = screenWidth / 2.0f;
                // Compares against whichever X was stored last, by this class or GuiUtilsMixin, so
                // texture and text shift by the same 5.
                if (BattleState.CURRENT_RENDER_X < halfScreen) {
                    return y.floatValue() + 5; // Move Status Text Down too!
                }
            }
        }
        return y;
    }
}
