/*
 * Registers a client GUI layer, drawn above all other layers, that draws an animated experience
 * bar under the player's first active Pokémon during a Cobblemon battle. Each frame it finds the
 * player's actor and that Pokémon's battle UUID. It resolves the UUID to a full Pokémon from the
 * client party, or else from the actor's own list, and eases a per-UUID displayed XP toward the
 * real XP. When the real level is ahead of the displayed level, the bar first fills to the level
 * edge, then the displayed level steps up by one, the battle data's level and HP are updated, the
 * level-up sound plays and a white flash fades out. The cached states are keyed by UUID and
 * dropped whenever a different battle object appears.
 */
package com.zaltavo.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ActiveClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;
import com.cobblemon.mod.common.client.battle.ClientBattleSide;
import com.cobblemon.mod.common.client.storage.ClientParty;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.zaltavo.XPBarMod;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "zaltavo", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class XPBarOverlay {

        /**
         * The background is always drawn as one whole 102x12 image.
         */
        private static final ResourceLocation XP_BAR_TEXTURE = ResourceLocation.fromNamespaceAndPath("zaltavo",
                        "textures/gui/xp_bar.png");
        /**
         * Only a left slice of this texture, at most 92 wide and 3 high, is drawn.
         */
        private static final ResourceLocation XP_BAR_FILL_TEXTURE = ResourceLocation
                        .fromNamespaceAndPath("zaltavo", "textures/gui/xp_bar_fill.png");
        /**
         * Redrawn only while a level-up flash is visible, at 140x40 over the battle tile.
         */
        private static final ResourceLocation BATTLE_INFO_TEXTURE = ResourceLocation.fromNamespaceAndPath("cobblemon",
                        "textures/gui/battle/battle_info_base.png");

        /**
         * Animation state that persists across frames for one Pokémon. displayedXP is a total
         * experience value, kept as a float so it can move in small steps. displayedLevel may lag
         * the real level until the bar reaches the level edge. lastUpdateMs gives the frame time,
         * and flashOpacity runs from 1 down to 0.
         */
        private static class XPState {
                float displayedXP;
                int displayedLevel;
                long lastUpdateMs;
                float flashOpacity;

                /**
                 * Starts fully caught up with the real values, so a Pokémon seen for the first
                 * time shows no animation until its XP changes.
                 */
                public XPState(int startXP, int startLevel) {
                        this.displayedXP = startXP;
                        this.displayedLevel = startLevel;
                        this.lastUpdateMs = System.currentTimeMillis();
                        this.flashOpacity = 0.0f;
                }
        }

        /**
         * Keyed by battle Pokémon UUID. Entries are never removed one by one; the whole map is
         * cleared when the battle object changes.
         */
        private static final Map<UUID, XPState> xpStates = new HashMap<>();
        private static ClientBattle statesBattle; // the battle the cached states were started in

        @SubscribeEvent
        public static void registerOverlays(RegisterGuiLayersEvent event) {
                // The callback runs once per rendered frame; each early return below draws nothing
                // for that frame.
                event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("zaltavo", "xp_bar_overlay"),
                                (guiGraphics, partialTick) -> {
                                        Minecraft minecraft = Minecraft.getInstance();
                                        if (minecraft.player == null)
                                                return;

                                        CobblemonClient client = CobblemonClient.INSTANCE;
                                        // Outside a battle the map is kept, and it is only cleared
                                        // once a battle object different from statesBattle is
                                        // seen.
                                        if (client.getBattle() == null)
                                                return;

                                        ClientBattle battle = client.getBattle();
                                        // Compared by reference, so any new ClientBattle instance
                                        // restarts every state from the current real values.
                                        if (battle != statesBattle) { // states of an earlier battle are stale
                                                xpStates.clear();
                                                statesBattle = battle;
                                        }
                                        UUID playerUuid = minecraft.player.getUUID();
                                        // If the player's UUID is not on side 1, side 2 is
                                        // assumed; the actor lookup below returns early if it is
                                        // not there either.
                                        ClientBattleSide mySide = battle.getSide1().getActors().stream()
                                                        .anyMatch(a -> a.getUuid().equals(playerUuid))
                                                                        ? battle.getSide1()
                                                                        : battle.getSide2();

                                        ClientBattleActor myActor = mySide.getActors().stream()
                                                        .filter(a -> a.getUuid().equals(playerUuid)).findFirst()
                                                        .orElse(null);
                                        if (myActor == null)
                                                return;

                                        List<ActiveClientBattlePokemon> activeBattleMons = myActor.getActivePokemon();
                                        if (activeBattleMons.isEmpty())
                                                return;

                                        // Only the first active slot gets a bar, so a second
                                        // active Pokémon in the same battle shows none.
                                        ActiveClientBattlePokemon activeBattleMon = activeBattleMons.get(0);
                                        ClientBattlePokemon battlePokemon = activeBattleMon.getBattlePokemon();
                                        if (battlePokemon == null)
                                                return;

                                        // The battle Pokémon carries the UUID but not the
                                        // experience data, which is read from the matching full
                                        // Pokémon.
                                        UUID originalUuid = battlePokemon.getUuid();
                                        Pokemon pokemon = null;
                                        ClientParty party = client.getStorage().getParty();
                                        for (Pokemon p : party) {
                                                if (p != null && p.getUuid().equals(originalUuid)) {
                                                        pokemon = p;
                                                        break;
                                                }
                                        }
                                        // Falls back to the actor's own Pokémon list when the UUID
                                        // is not in the client party.
                                        if (pokemon == null) {
                                                for (Pokemon p : activeBattleMon.getActor().getPokemon()) {
                                                        if (p != null && p.getUuid().equals(originalUuid)) {
                                                                pokemon = p;
                                                                break;
                                                        }
                                                }
                                        }

                                        if (pokemon == null)
                                                return;

                                        Pokemon effectivePokemon = pokemon; // effectively final copy for the lambda

                                        // State Management
                                        XPState state = xpStates.computeIfAbsent(originalUuid,
                                                        k -> new XPState(effectivePokemon.getExperience(),
                                                                        effectivePokemon.getLevel()));

                                        int targetXP = pokemon.getExperience();
                                        int targetLevel = pokemon.getLevel();

                                        int currentLevel = state.displayedLevel;

                                        // Determine Interpolation Target for this frame
                                        int xpTargetForFrame = targetXP;
                                        // The total experience at which level currentLevel+1
                                        // begins, i.e. the right edge of the bar for the displayed
                                        // level.
                                        int maxXPForCurrentLevel = pokemon.getExperienceGroup()
                                                        .getExperience(currentLevel + 1);

                                        // While the displayed level lags behind, the bar aims at
                                        // the level edge rather than at the real XP. With several
                                        // levels gained, this repeats once per level.
                                        if (targetLevel > currentLevel) {
                                                // LEVEL UP PENDING!
                                                // Fill the bar up to the edge, then level up.
                                                xpTargetForFrame = maxXPForCurrentLevel;
                                        }

                                        // Interpolate XP
                                        float diff = xpTargetForFrame - state.displayedXP;
                                        // Frame time measured with the system clock
                                        long now = System.currentTimeMillis();
                                        // Seconds since this Pokémon's state last updated. After a
                                        // long gap it can be large, which the overshoot clamp
                                        // below handles.
                                        float deltaTime = (now - state.lastUpdateMs) / 1000.0f;
                                        state.lastUpdateMs = now;

                                        // Exponential ease: each frame the bar moves
                                        // diff*5*deltaTime. Example: diff 200 at deltaTime 0.016
                                        // moves 16. Diff 10 would move 0.8, so it is raised to 1
                                        // per frame. Diff 200 after a 0.5 s gap would move 500, so
                                        // it is cut to 200.
                                        if (Math.abs(diff) > 0.1f) {
                                                float speed = diff * 5.0f * deltaTime;
                                                if (Math.abs(speed) < 1.0f && Math.abs(diff) > 1.0f)
                                                        speed = Math.signum(diff); // Min speed so it doesn't stall
                                                if (Math.abs(speed) > Math.abs(diff))
                                                        speed = diff; // a long frame gap must not overshoot
                                                state.displayedXP += speed;
                                        } else {
                                                // Within 0.1 of the target, the value snaps to the
                                                // target exactly, so the ease ends.
                                                state.displayedXP = xpTargetForFrame;
                                        }

                                        // LEVEL UP TRIGGER
                                        // Condition: We are leveling up, and we are close enough to the target (Max
                                        // XP of level)
                                        if (targetLevel > currentLevel && Math.abs(state.displayedXP
                                                        - maxXPForCurrentLevel) < 1.0f) {
                                                // Fires once the bar is within 1 of the level edge.
                                                // It advances exactly one level per trigger, so a
                                                // gain of three levels produces three fills, three
                                                // sounds and three flashes.
                                                state.displayedLevel++;
                                                // The start of the new level equals the old edge
                                                // value, so the bar visually jumps from full to
                                                // empty at the same total XP.
                                                state.displayedXP = pokemon.getExperienceGroup()
                                                                .getExperience(state.displayedLevel); // Reset to base
                                                // Update Battle DTO locally
                                                if (activeBattleMon.getBattlePokemon() != null) {
                                                        ClientBattlePokemon cbp = activeBattleMon.getBattlePokemon();
                                                        // The client-side battle data's level follows the
                                                        // animated level step by step instead of the real
                                                        // level.
                                                        cbp.getProperties().setLevel(state.displayedLevel);
                                                        // Also Update HP
                                                        cbp.setMaxHp(pokemon.getMaxHealth());
                                                        // HP is copied from the full Pokémon's current
                                                        // values at each level step.
                                                        cbp.setHpValue(pokemon.getCurrentHealth());
                                                }

                                                // VISUALS: Flash & Sound
                                                minecraft.player.playSound(net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP,
                                                                1.0f, 1.0f);
                                                // The flash restarts at full opacity on every level
                                                // step.
                                                state.flashOpacity = 1.0f;
                                        }

                                        // Fade out flash
                                        if (state.flashOpacity > 0) {
                                                // Drops by 2 per second, so a full flash lasts 0.5
                                                // s; it is clamped at 0.
                                                state.flashOpacity -= deltaTime * 2.0f; // Fade over 0.5s
                                                if (state.flashOpacity < 0)
                                                        state.flashOpacity = 0;
                                        }

                                        // Render Logic
                                        int tileX = (int) activeBattleMon.getXDisplacement();
                                        // The tile's vertical position is fixed; only the
                                        // horizontal position comes from the active Pokémon's
                                        // displacement.
                                        int tileY = 6;

                                        // Target Geometry
                                        int xpX = tileX + 25 + 8;
                                        // Places the bar 32 below the top of the 140x40 battle
                                        // info frame.
                                        int xpY = tileY + 32;

                                        // The fill spans at most 92 px and is drawn from xpX+5,
                                        // inside the 102-wide background.
                                        int xpWidth = 92;

                                        int lvl = state.displayedLevel;
                                        int currentXP = (int) state.displayedXP;
                                        int nextLvlXP = pokemon.getExperienceGroup().getExperience(lvl + 1);
                                        // Progress is measured within the displayed level, not the
                                        // real one, so it follows the animation.
                                        int prevLvlXP = pokemon.getExperienceGroup().getExperience(lvl);

                                        float progress = 0;
                                        // Skips the division when the level range is empty,
                                        // leaving progress at 0.
                                        if (nextLvlXP - prevLvlXP > 0) {
                                                // Example: prev 1000, next 1500, current 1250 gives
                                                // 0.5, so fillWidth is 46.
                                                progress = (float) (currentXP - prevLvlXP) / (nextLvlXP - prevLvlXP);
                                        }
                                        // The clamps keep the fill between 0 and 92 px even if
                                        // displayedXP lies outside the displayed level's range.
                                        if (progress < 0)
                                                progress = 0;
                                        if (progress > 1)
                                                progress = 1;

                                        // Render Background
                                        RenderSystem.setShaderTexture(0, XP_BAR_TEXTURE);
                                        // An opaque white tint draws the texture colours
                                        // unchanged.
                                        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                                        int bgW = 102;
                                        int bgH = 12;
                                        // The texture size passed equals the drawn size, so the
                                        // image is drawn unscaled.
                                        guiGraphics.blit(XP_BAR_TEXTURE, xpX, xpY, 0, 0, bgW, bgH, bgW, bgH);

                                        // Render Fill
                                        int fillWidth = (int) (xpWidth * progress);
                                        // When progress rounds down to 0 px, no fill is drawn at
                                        // all.
                                        if (fillWidth > 0) {
                                                RenderSystem.setShaderTexture(0, XP_BAR_FILL_TEXTURE);
                                                // The source texture width is passed as 102 rather
                                                // than fillWidth, so the fill reveals the left part
                                                // of the texture instead of stretching it.
                                                int fillH = 3;
                                                // Blit specific slice of the fill texture
                                                // Texture U,V is 0,0. Width of source is fillWidth (clipped)
                                                // Source height is 3.
                                                guiGraphics.blit(XP_BAR_FILL_TEXTURE, xpX + 5, xpY, 0, 0, fillWidth,
                                                                fillH, bgW, fillH);
                                        }

                                        // Render Flash Overlay
                                        if (state.flashOpacity > 0) {
                                                // With blend factors SRC_ALPHA and ONE, the texture
                                                // colour times the flash opacity is added to the
                                                // pixels already drawn, which brightens them.
                                                RenderSystem.enableBlend();
                                                RenderSystem.blendFunc(
                                                                com.mojang.blaze3d.platform.GlStateManager.SourceFactor.SRC_ALPHA,
                                                                com.mojang.blaze3d.platform.GlStateManager.DestFactor.ONE);
                                                // The alpha of this tint carries the fading flash
                                                // strength into the blend.
                                                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, state.flashOpacity);

                                                // Redraw XP Bar Background to let it flash
                                                guiGraphics.blit(XP_BAR_TEXTURE, xpX, xpY, 0, 0, bgW, bgH, bgW, bgH);

                                                // Redraw Battle Info Frame (140x40 at tileX,tileY) to let it flash.
                                                // Additive blend with white brightens the existing pixels.
                                                guiGraphics.blit(BATTLE_INFO_TEXTURE, tileX, tileY, 0, 0, 140, 40, 140,
                                                                40);

                                                // Cleanup
                                                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                                                // Restores the default blending so that later layers
                                                // are not drawn additively.
                                                RenderSystem.defaultBlendFunc();
                                                RenderSystem.disableBlend();
                                        }
                                });

                // Logged once, when the layer is registered.
                XPBarMod.LOGGER.info("Registered XP Bar Overlay (Java/Layers)");
        }
}
