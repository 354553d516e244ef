// Stand-in for Minecraft's built-in registries: particle types, with some of the game's own.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;

public class BuiltInRegistries {
    public static final Registry<ParticleType> PARTICLE_TYPE = new Registry<>();

    static {
        // Any vanilla particle id not listed here is unknown to this registry, though the game
        // registers it.
        for (String id : ("ambient_entity_effect angry_villager ash bubble campfire_cosy_smoke cloud crit "
                + "damage_indicator dripping_water dust enchant enchanted_hit end_rod entity_effect explosion "
                + "flame happy_villager heart large_smoke note portal rain smoke sweep_attack totem_of_undying "
                + "white_ash witch").split(" ")) {
            PARTICLE_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", id), new ParticleType());
        }
    }
}
