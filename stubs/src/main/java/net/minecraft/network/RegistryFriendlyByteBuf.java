// Stand-in for Minecraft's RegistryFriendlyByteBuf: holds the tag written until it is read.
package net.minecraft.network;

import net.minecraft.nbt.CompoundTag;

public class RegistryFriendlyByteBuf {
    private CompoundTag tag;

    public void writeNbt(CompoundTag tag) { this.tag = tag; }
    public CompoundTag readNbt() { return tag; }
}
