// Stand-in for Minecraft's ServerGamePacketListenerImpl; its client has its own copy of the player.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class ServerGamePacketListenerImpl {
    public final Player client;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
        client = new Player(player.getUUID(), player.getName().getString(), player.level(), player.getX(), player.getY(), player.getZ());
    }

    /**
     * Prints a console line instead of sending a position packet.
     */
    public void teleport(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(x, y, z, yRot, xRot);
        player.getServer().out.println("[" + player.getName().getString() + "] at " + x + " " + y + " " + z + " in " + player.level().dimension().location());
    }

    /**
     * Drops every packet.
     */
    public void send(Object packet) {}
}
