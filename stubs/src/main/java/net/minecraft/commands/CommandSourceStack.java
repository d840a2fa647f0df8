// Stand-in for Minecraft's CommandSourceStack.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * May be null here; Minecraft throws for non-player sources.
 */
public record CommandSourceStack(ServerPlayer getPlayerOrException) {
    public MinecraftServer getServer() { return getPlayerOrException.getServer(); }
}
