// Stand-in for NeoForge's PayloadRegistrar: each packet type's client side.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Handlers run at once after encoding and decoding through a fresh buffer; NeoForge sends over the
 * network.
 */
public class PayloadRegistrar {
    public static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, IPayloadContext>> CLIENTBOUND = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> void playToClient(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        CLIENTBOUND.put(type, (payload, context) -> {
            RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
            codec.encode().accept(buffer, (T) payload);
            handler.accept(codec.decode().apply(buffer), context);
        });
    }
}
