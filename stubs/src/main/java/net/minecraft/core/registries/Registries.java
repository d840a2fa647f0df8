// Stand-in for Minecraft's Registries.
package net.minecraft.core.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registries {
    public static final ResourceKey<?> DIMENSION = ResourceKey.create(null, ResourceLocation.parse("dimension"));
}
