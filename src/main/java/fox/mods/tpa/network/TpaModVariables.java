/*
 * PLAYER_VARIABLES is an attachment type registered through ATTACHMENT_TYPES once the mod
 * constructor hooks that register onto the mod bus. PlayerVariables converts itself to and from a
 * CompoundTag. syncPlayerVariables wraps that tag in a PlayerVariablesSyncMessage, and the payload
 * handler registered below loads it into the client player's own copy. The same tag format
 * therefore serves both saving and syncing.
 */
package fox.mods.tpa.network;

import fox.mods.tpa.TpaMod;
import fox.mods.tpa.config.TpaConfiguration;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

// Per-player state, saved with the player, kept across death and synced to the player's client.
public class TpaModVariables {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, TpaMod.MODID);
    /**
     * PlayerVariables::new is the default factory, so a player's data is created the first time it
     * is read, with times taken from the settings loaded at that moment.
     */
    public static final Supplier<AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(PlayerVariables::new).copyOnDeath().build());

    @SubscribeEvent
    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered for server-to-client traffic only, under protocol version "1"; handleData
        // runs on the receiving client.
        event.registrar("1").playToClient(PlayerVariablesSyncMessage.TYPE, PlayerVariablesSyncMessage.STREAM_CODEC, PlayerVariablesSyncMessage::handleData);
    }

    public static class PlayerVariables implements INBTSerializable<CompoundTag> {
        public boolean tpaToggled = true;
        /**
         * Cooldown and teleport times are in seconds and start at the configured full length when
         * the data is created.
         */
        public boolean tpaInCooldown = false;
        public double tpaCooldown = TpaConfiguration.tpaCooldown;
        public boolean backInCooldown = false;
        public double backCooldown = TpaConfiguration.backCooldown;
        public boolean teleporting = false;
        public double teleportTime = TpaConfiguration.teleportTime;
        public double backX = 0;
        public double backY = 0;
        public double backZ = 0;
        public String backDimension = "minecraft:overworld";

        @Override
        public CompoundTag serializeNBT() {
            CompoundTag nbt = new CompoundTag();
            nbt.putBoolean("tpaToggled", tpaToggled);
            nbt.putBoolean("tpaInCooldown", tpaInCooldown);
            nbt.putDouble("tpaCooldown", tpaCooldown);
            nbt.putBoolean("backInCooldown", backInCooldown);
            nbt.putDouble("backCooldown", backCooldown);
            nbt.putBoolean("teleporting", teleporting);
            nbt.putDouble("teleportTime", teleportTime);
            nbt.putDouble("backX", backX);
            nbt.putDouble("backY", backY);
            nbt.putDouble("backZ", backZ);
            nbt.putString("backDimension", backDimension);
            return nbt;
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // A key missing from the tag reads as false or 0, not as the field's initial value; an
            // absent tpaToggled, for example, loads as false.
            tpaToggled = nbt.getBoolean("tpaToggled");
            tpaInCooldown = nbt.getBoolean("tpaInCooldown");
            tpaCooldown = nbt.getDouble("tpaCooldown");
            backInCooldown = nbt.getBoolean("backInCooldown");
            backCooldown = nbt.getDouble("backCooldown");
            teleporting = nbt.getBoolean("teleporting");
            teleportTime = nbt.getDouble("teleportTime");
            backX = nbt.getDouble("backX");
            backY = nbt.getDouble("backY");
            backZ = nbt.getDouble("backZ");
            backDimension = nbt.getString("backDimension");
        }

        public void syncPlayerVariables(Entity entity) {
            // Sends only for a ServerPlayer, so a call with a client-side player does nothing;
            // callers must call it after a change, because setting a field does not sync.
            if (entity instanceof ServerPlayer serverPlayer)
                PacketDistributor.sendToPlayer(serverPlayer, new PlayerVariablesSyncMessage(serializeNBT()));
        }
    }

    public record PlayerVariablesSyncMessage(CompoundTag data) implements CustomPacketPayload {
        public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(ResourceLocation.parse(TpaMod.MODID + ":player_variables_sync"));
        public static final StreamCodec<RegistryFriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of(
                (buffer, message) -> buffer.writeNbt(message.data()), buffer -> new PlayerVariablesSyncMessage(buffer.readNbt()));

        @Override
        public Type<PlayerVariablesSyncMessage> type() {
            return TYPE;
        }

        public static void handleData(PlayerVariablesSyncMessage message, IPayloadContext context) {
            // Overwrites every field of the client copy; context.player() is the client's own
            // player.
            context.player().getData(PLAYER_VARIABLES).deserializeNBT(message.data());
        }
    }
}
