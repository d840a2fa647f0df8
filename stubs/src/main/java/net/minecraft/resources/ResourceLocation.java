// Stand-in for Minecraft's ResourceLocation: namespace "minecraft" when none is given.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation parse(String location) {
        String[] parts = location.split(":", 2);
        return parts.length == 1 ? new ResourceLocation("minecraft", location) : new ResourceLocation(parts[0], parts[1]);
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
