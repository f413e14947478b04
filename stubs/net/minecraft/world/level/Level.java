// Stand-in for Minecraft.
package net.minecraft.world.level;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Holds only a dimension key and seed.
 */
public record Level(ResourceKey<Level> dimension, long getSeed) {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(new Identifier("minecraft", "dimension"), new Identifier("minecraft", "overworld"));
}
