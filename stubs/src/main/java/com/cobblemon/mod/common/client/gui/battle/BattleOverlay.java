// Stand-in for Cobblemon's battle overlay: each frame in battle it draws each active Pokémon's tile,
// the player's side on the left half and the other on the right, and for a Pokémon with a status the
// status texture (through blitk) and the status code (through drawScaledText).
package com.cobblemon.mod.common.client.gui.battle;

import com.cobblemon.mod.common.api.gui.GuiUtilsKt;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.render.RenderHelperKt;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class BattleOverlay {
    private static final ResourceLocation TILE =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/battle/battle_info_base.png");

    public void render(GuiGraphics context, DeltaTracker tickCounter) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        renderSide(context, battle.getSide1(), true);
        renderSide(context, battle.getSide2(), false);
    }

    private void renderSide(GuiGraphics context, ClientBattleSide side, boolean left) {
        int width = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        for (ClientBattleActor actor : side.getActors()) {
            for (ActiveClientBattlePokemon active : actor.getActivePokemon()) {
                float x = left ? active.getXDisplacement() : width - 140 - active.getXDisplacement();
                GuiUtilsKt.blitk(context.pose(), TILE, x, 6, 40, 140);
                String status = active.getBattlePokemon().getStatus();
                if (status != null) {
                    GuiUtilsKt.blitk(context.pose(), ResourceLocation.fromNamespaceAndPath("cobblemon",
                            "textures/gui/battle/battle_status_" + status + ".png"), x + 8, 34, 7, 21);
                    RenderHelperKt.drawScaledText(context, null, Component.literal(status.toUpperCase()),
                            x + 10, 34.5, 0.5f, 1, Integer.MAX_VALUE, 0xFFFFFF, false, false, null, null);
                }
            }
        }
    }
}
