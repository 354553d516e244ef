package com.zaltavo.client;

/**
 * Static state shared between the battle mixins; values persist across frames until overwritten.
 */
public class BattleState {
    // Flag: Are we currently rendering the battle GUI?
    public static boolean RENDERING = false;

    // Storage: X position of the last status element we found
    public static float CURRENT_RENDER_X = 0;
}
