// Stand-in for Minecraft's Level; every level here is the server's.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * isClientSide is fixed false; Minecraft's client levels return true.
 */
public class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    private final ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return false; }
}
