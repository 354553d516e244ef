// Stand-in for NeoForge's event registering GUI layers, drawn each frame in the order given.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public class RegisterGuiLayersEvent {
    private final List<LayeredDraw.Layer> layers;

    public RegisterGuiLayersEvent(List<LayeredDraw.Layer> layers) {
        this.layers = layers;
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        layers.add(layer);
    }
}
