/*
 * Sets the shared BattleState.RENDERING flag for the span of each render call of Cobblemon's
 * battle overlay, true on entry and false on exit, so other code can tell that a draw happens
 * inside that overlay.
 */
package com.zaltavo.mixin;

import com.zaltavo.client.BattleState;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.cobblemon.mod.common.client.gui.battle.BattleOverlay")
public class BattleOverlayMixin {

    // Flag the battle GUI as rendering for the status mixins
    @Inject(method = "render", at = @At("HEAD"))
    private void startRendering(GuiGraphics context, DeltaTracker tickCounter, CallbackInfo ci) {
        BattleState.RENDERING = true;
    }

    /**
     * RETURN matches every return in render, including the early one when no battle is active; if
     * render throws, this injection is skipped and the flag stays true.
     */
    @Inject(method = "render", at = @At("RETURN"))
    private void stopRendering(GuiGraphics context, DeltaTracker tickCounter, CallbackInfo ci) {
        BattleState.RENDERING = false;
    }
}
