// Stand-in for NeoForge's NeoForgeRegistries.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike NeoForge, ATTACHMENT_TYPES here is a key, not the Registry itself.
 */
public class NeoForgeRegistries {
    public static final ResourceKey<?> ATTACHMENT_TYPES = ResourceKey.create(null, ResourceLocation.parse("neoforge:attachment_types"));
}
