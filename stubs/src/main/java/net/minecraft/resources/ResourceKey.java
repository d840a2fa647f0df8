// Stand-in for Minecraft's ResourceKey: one instance per registry and location.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Equal locations make keys equal here across registries, unlike Minecraft.
 */
public record ResourceKey<T>(ResourceLocation location) {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> ResourceKey<T> create(ResourceKey<?> registry, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + "/" + location, key -> new ResourceKey<>(location));
    }
}
