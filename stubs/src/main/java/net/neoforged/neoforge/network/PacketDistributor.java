// Stand-in for NeoForge's PacketDistributor: runs the packet's client side on the player's client copy.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        var client = PayloadRegistrar.CLIENTBOUND.get(payload.type());
        if (client == null) throw new UnsupportedOperationException("Payload " + payload.type().id() + " was not registered");
        client.accept(payload, () -> player.connection.client);
    }
}
