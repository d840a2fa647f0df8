// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(String name, ServerLevel level, double x, double y, double z) {
        super(UUID.randomUUID(), name, level, x, y, z);
        server = level.getServer();
        connection = new ServerGamePacketListenerImpl(this);
    }

    /**
     * Ignores relatives and setCamera.
     */
    public void teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
        this.level = level;
        moveTo(x, y, z, yRot, xRot);
    }

    /**
     * Returns a fresh Abilities on each call and never any effects; Minecraft returns the player's
     * own.
     */
    public Abilities getAbilities() { return new Abilities(); }
    public List<MobEffectInstance> getActiveEffects() { return List.of(); }
}
