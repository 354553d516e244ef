// Stand-in for Minecraft's game window: its monitor refresh rate and GUI-scaled size (16:9).
package com.mojang.blaze3d.platform;

public class Window {
    public int refreshRate = Integer.getInteger("refreshRate", 60);
    /**
     * Fixed here; Minecraft derives the GUI-scaled size from the window size and GUI scale.
     */
    public int guiScaledWidth = 480;
    public int guiScaledHeight = 270;

    public int getRefreshRate() {
        return refreshRate;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }
}
