// Stand-in for Mojang's PoseStack, the transform that GUI drawing is handed.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
