/*
 * Handles player-to-player teleport requests ("tpa" moves the requester to the target, "tpahere"
 * moves the target to the requester), a /back return, and the per-player values these use. A
 * pending request is a small JSON file named after the receiver's UUID under config/tpa/data. The
 * send methods write it, and acceptTpaRequest reads and deletes it, finds the sender online and
 * schedules the move with TpaMod.queueServerWork after the configured delay. Cooldowns, the
 * request toggle, the teleporting flag and the back position are fields of the player's attached
 * TpaModVariables data, and every setter calls syncPlayerVariables after writing. Each scheduled
 * teleport first records the moving player's position and dimension as the back location, which
 * teleportBack later uses and then clears.
 */
package fox.mods.tpa;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import fox.mods.tpa.config.TpaConfiguration;
import fox.mods.tpa.network.TpaModVariables;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Only static methods and no fields, so all shared state is the request files on disk and each
 * player's attached data.
 */
public class TpaManager {
    /**
     * Checks run in a fixed order: resolve the target, then the sender's cooldown, then the
     * receiver's toggle, then self-targeting. A sender in cooldown who targets themselves
     * therefore sees the cooldown message rather than the self-teleport one.
     */
    public static void sendTpaRequest(Player sender, CommandContext<CommandSourceStack> arguments) {
        Player receiver = commandParameterEntity(arguments, "player");
        // Null means the argument was not a player or failed to parse; the command ends with no
        // chat message.
        if (receiver == null) return;

        if (inCooldown(sender)) {
            double cooldown = getCooldown(sender);
            // The remaining cooldown is cast to int, so it is shown truncated, e.g. 4.7 is shown
            // as "(4s)".
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + "You're still in cooldown!" + ChatFormatting.GRAY + " (" + (int)cooldown + "s)"), true);
            return;
        }
        if (!isToggled(receiver)) {
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + receiver.getName().getString() + " has teleport requests disabled."), true);
            return;
        }
        // This compares object references, not UUIDs.
        if (sender == receiver) {
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + "You cannot teleport to yourself!"), true);
            return;
        }

        UUID senderUUID = sender.getUUID();
        UUID receiverUUID = receiver.getUUID();

        // Pending requests are stored as one file per receiver
        Path dataDir = Path.of("config", "tpa", "data");
        Path file = dataDir.resolve(receiverUUID + ".json");

        try {
            // Creates the folder on first use and does nothing if it already exists.
            Files.createDirectories(dataDir);

            JsonObject obj = new JsonObject();
            obj.addProperty("sender", senderUUID.toString());
            obj.addProperty("receiver", receiverUUID.toString());
            // "type" is what acceptTpaRequest branches on to decide who moves; the "receiver"
            // field is written but never read back there.
            obj.addProperty("type", "tpa");

            // newBufferedWriter truncates an existing file, so a new request from anyone replaces
            // the receiver's earlier pending request.
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(obj, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the method stops before setting the cooldown or messaging anyone,
            // so the sender can simply retry.
            return;
        }

        // The cooldown flag is set only after the file has been written. The numeric cooldown
        // shown in the message comes from getCooldown and is not set here.
        setInCooldown(sender, true);
        receiver.displayClientMessage(Component.literal(ChatFormatting.RED + sender.getName().getString() + ChatFormatting.GOLD + " has sent you a teleport request!"), true);
        sender.displayClientMessage(Component.literal(ChatFormatting.GOLD + "You sent a teleport request!"), true);
    }

    /**
     * Returns null both when the named argument is a non-player entity and when EntityArgument
     * throws; the exception's stack trace is printed.
     */
    private static Player commandParameterEntity(CommandContext<CommandSourceStack> arguments, String parameter) {
        try {
            Entity entity = EntityArgument.getEntity(arguments, parameter);
            if (!(entity instanceof Player player)) return null;
            return player;
        } catch (CommandSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The setters below share one pattern: fetch the attached data object, change one field, then
     * call syncPlayerVariables on that same object.
     */
    public static void setInCooldown(Player player, boolean value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.tpaInCooldown = value;
        variables.syncPlayerVariables(player);
    }

    /**
     * Stores the flag and confirms it to the player; the word "enabled" or "disabled" is coloured
     * red in both cases.
     */
    public static void toggle(Player player, boolean value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.tpaToggled = value;
        variables.syncPlayerVariables(player);

        if (value) {
            player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleport requests are now " + ChatFormatting.RED + "enabled"), true);
        } else {
            player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleport requests are now " + ChatFormatting.RED + "disabled"), true);
        }
    }

    public static void setCooldown(Player player, double value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.tpaCooldown = value;
        variables.syncPlayerVariables(player);
    }

    public static void setTeleporting(Player player, boolean value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.teleporting = value;
        variables.syncPlayerVariables(player);
    }

    public static void setTeleportTime(Player player, double value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.teleportTime = value;
        variables.syncPlayerVariables(player);
    }

    public static double getCooldown(Player player) {
        return player.getData(TpaModVariables.PLAYER_VARIABLES).tpaCooldown;
    }

    public static double getTeleportTime(Player player) {
        return player.getData(TpaModVariables.PLAYER_VARIABLES).teleportTime;
    }

    public static boolean inCooldown(Player player) {
        return player.getData(TpaModVariables.PLAYER_VARIABLES).tpaInCooldown;
    }

    public static boolean isToggled(Player player) {
        return player.getData(TpaModVariables.PLAYER_VARIABLES).tpaToggled;
    }

    public static boolean isTeleporting(Player player) {
        return player.getData(TpaModVariables.PLAYER_VARIABLES).teleporting;
    }

    /**
     * BlockPos.containing floors each coordinate, e.g. (10.7, 64.0, -3.5) becomes block (10, 64,
     * -4).
     */
    public static BlockPos backPos(Player player) {
        double backX = player.getData(TpaModVariables.PLAYER_VARIABLES).backX;
        double backY = player.getData(TpaModVariables.PLAYER_VARIABLES).backY;
        double backZ = player.getData(TpaModVariables.PLAYER_VARIABLES).backZ;

        return BlockPos.containing(backX, backY, backZ);
    }

    /**
     * Parses the stored dimension string into a level key and asks the server for that level. It
     * returns null if the server has no level with that key.
     */
    public static Level backDimension(Player player) {
        String backDimension = player.getData(TpaModVariables.PLAYER_VARIABLES).backDimension;
        ResourceKey<Level> dimensionKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(backDimension));

        return player.getServer().getLevel(dimensionKey);
    }

    public static double getBackCooldown(Player player) {
        return player.getData(TpaModVariables.PLAYER_VARIABLES).backCooldown;
    }

    public static boolean backInCooldown(Player player) {
        return player.getData(TpaModVariables.PLAYER_VARIABLES).backInCooldown;
    }

    public static void setBackInCooldown(Player player, boolean value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.backInCooldown = value;
        variables.syncPlayerVariables(player);
    }

    public static void setBackCooldown(Player player, double value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.backCooldown = value;
        variables.syncPlayerVariables(player);
    }

    public static void setBackX(Player player, double value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.backX = value;
        variables.syncPlayerVariables(player);
    }

    public static void setBackY(Player player, double value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.backY = value;
        variables.syncPlayerVariables(player);
    }

    public static void setBackZ(Player player, double value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.backZ = value;
        variables.syncPlayerVariables(player);
    }

    public static void setBackDimension(Player player, String value) {
        TpaModVariables.PlayerVariables variables = player.getData(TpaModVariables.PLAYER_VARIABLES);
        variables.backDimension = value;
        variables.syncPlayerVariables(player);
    }

    /**
     * Reads the receiver's pending request, deletes it, looks up the sender among online players,
     * then branches on the stored type to decide who moves after the delay.
     */
    public static void acceptTpaRequest(Player receiver) {
        UUID receiverUUID = receiver.getUUID();
        UUID senderUUID = null;
        String tpaType = "";

        Path file = Path.of("config", "tpa", "data", receiverUUID + ".json");

        // No file means no pending request; nothing has been changed yet at this point.
        if (!Files.exists(file)) {
            receiver.displayClientMessage(Component.literal(ChatFormatting.RED + "You don't have a teleport request!"), true);
            return;
        }

        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject obj = JsonParser.parseReader(reader).getAsJsonObject();

            senderUUID = UUID.fromString(obj.get("sender").getAsString());
            tpaType = obj.get("type").getAsString();

            // The file is deleted right after it is read, before the sender is looked up. A
            // request can be accepted only once, and if the sender is offline it is gone anyway.
            Files.delete(file);
        } catch (IOException e) {
            // If reading fails before the sender is parsed, senderUUID stays null and the cancel
            // message below is shown.
            e.printStackTrace();
        }

        if (senderUUID == null) {
            showCancelError(receiver);
            return;
        }

        ServerPlayer serverSender = null;

        // The sender is looked up only when the receiver is a ServerPlayer; otherwise serverSender
        // stays null and the request ends as cancelled.
        if (receiver instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.getServer() == null) {
                showCancelError(receiver);
                return;
            }

            serverSender = getPlayerFromUUID(serverPlayer.getServer(), senderUUID);
        }

        // Null here also covers a sender who has logged out since sending.
        if (serverSender == null) {
            showCancelError(receiver);
            return;
        }
        Player sender = serverSender;

        // For "tpa" the sender moves to the receiver. Only the sender is marked as teleporting,
        // because only the sender moves.
        if (tpaType.equals("tpa")) {
            receiver.displayClientMessage(Component.literal(ChatFormatting.GOLD + "You accepted the teleport request!"), true);
            setTeleporting(sender, true);

            double teleportTime = TpaConfiguration.teleportTime;

            sender.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Your teleport request was accepted! Teleporting in " + ChatFormatting.RED + (int)teleportTime + "s..."), true);
            // Delay is given in ticks, 20 per second
            TpaMod.queueServerWork(20 * (int)teleportTime, () -> {
                // The back position is recorded when the delayed task runs, not at accept time, so
                // it is where the sender stands just before the jump.
                setBackX(sender, sender.getX());
                setBackY(sender, sender.getY());
                setBackZ(sender, sender.getZ());
                setBackDimension(sender, sender.level().dimension().location().toString());

                teleportPlayerToPlayer(receiver, sender);
            });
        } else if (tpaType.equals("tpahere")) {
            // For "tpahere" the roles swap: the receiver is marked teleporting and is the one who
            // moves to the sender.
            setTeleporting(receiver, true);

            double teleportTime = TpaConfiguration.teleportTime;

            receiver.displayClientMessage(Component.literal(ChatFormatting.GOLD + "You accepted the teleport request! Teleporting in " + ChatFormatting.RED + (int)teleportTime + "s..."), true);
            sender.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Your teleport request was accepted!"), true);
            TpaMod.queueServerWork(20 * (int)teleportTime, () -> {
                // The receiver's pre-teleport position becomes their back location, so /back
                // returns them to where they stood when the task ran.
                setBackX(receiver, receiver.getX());
                setBackY(receiver, receiver.getY());
                setBackZ(receiver, receiver.getZ());
                setBackDimension(receiver, receiver.level().dimension().location().toString());

                teleportPlayerToPlayer(sender, receiver);
            });
        }
    }

    /**
     * The server's player list returns null for a UUID that is not online, and callers treat that
     * as a cancelled request.
     */
    public static ServerPlayer getPlayerFromUUID(MinecraftServer server, UUID uuid) {
        return server.getPlayerList().getPlayer(uuid);
    }

    private static void showCancelError(Player player) {
        player.displayClientMessage(Component.literal(ChatFormatting.RED + "The teleport request was cancelled"), true);
    }

    /**
     * Moves the teleported player into the stayer's level first, then to the stayer's x, y, z, so
     * players in different dimensions meet in the stayer's world.
     */
    public static void teleportPlayerToPlayer(Player stayer, Player teleported) {
        // The stayer's coordinates are read before any dimension change is made to the teleported
        // player.
        double x = stayer.getX();
        double y = stayer.getY();
        double z = stayer.getZ();

        changePlayerDimension(teleported, stayer.level());
        // teleportTo moves the entity on the server, and connection.teleport sends the same
        // position and current rotation to that player's client.
        teleported.teleportTo(x, y, z);
        if (teleported instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.teleport(x, y, z, teleported.getYRot(), teleported.getXRot());
        }

        teleported.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleported!"), true);
        stayer.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleported!"), true);

        // Clears the teleporting flag and resets teleportTime to the configured value once the
        // move is done.
        setTeleporting(teleported, false);
        setTeleportTime(teleported, TpaConfiguration.teleportTime);
    }

    /**
     * Moves within the player's current level only, so callers must change dimension first, as
     * teleportBack does. The coordinates are the block's integer corner, e.g. block (10, 64, -4)
     * gives x=10.0, y=64.0, z=-4.0.
     */
    public static void teleportPlayerToLocation(Player player, BlockPos pos) {
        double x = pos.getX();
        double y = pos.getY();
        double z = pos.getZ();

        player.teleportTo(x, y, z);
        if (player instanceof ServerPlayer serverPlayer) {
            serverPlayer.connection.teleport(x, y, z, player.getYRot(), player.getXRot());
        }

        player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleported!"), true);
    }

    /**
     * Acts only for a server-side ServerPlayer. If the player is already in the target dimension,
     * or the server has no level for that key, nothing happens. The player keeps the same x, y, z
     * in the new level.
     */
    public static void changePlayerDimension(Player player, Level level) {
        if (player instanceof ServerPlayer serverPlayer) {
            if (!serverPlayer.level().isClientSide()) {
                ResourceKey<Level> destinationType = level.dimension();
                if (serverPlayer.level().dimension() == destinationType)
                    return;
                ServerLevel nextLevel = serverPlayer.server.getLevel(destinationType);
                if (nextLevel != null) {
                    // A WIN_GAME game event is sent to the client before the level change.
                    serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0));
                    // An empty relative-movement set means the coordinates are absolute.
                    serverPlayer.teleportTo(nextLevel, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                    // Resend abilities and effects so the client keeps them after the dimension change
                    serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                    for (MobEffectInstance effect : serverPlayer.getActiveEffects())
                        serverPlayer.connection.send(new ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
                    // A level event packet is sent to the client after the abilities and effects.
                    serverPlayer.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
                }
            }
        }
    }

    /**
     * Same checks, storage and cooldown as sendTpaRequest, differing only in the stored type
     * "tpahere". Because of that type, acceptance moves the receiver instead of the sender.
     */
    public static void sendTpaHereRequest(Player sender, CommandContext<CommandSourceStack> arguments) {
        Player receiver = commandParameterEntity(arguments, "player");
        if (receiver == null) return;

        if (inCooldown(sender)) {
            double cooldown = getCooldown(sender);
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + "You're still in cooldown!" + ChatFormatting.GRAY + " (" + (int)cooldown + "s)"), true);
            return;
        }
        if (!isToggled(receiver)) {
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + receiver.getName().getString() + " has teleport requests disabled."), true);
            return;
        }
        if (sender == receiver) {
            sender.displayClientMessage(Component.literal(ChatFormatting.RED + "You cannot teleport to yourself!"), true);
            return;
        }

        UUID senderUUID = sender.getUUID();
        UUID receiverUUID = receiver.getUUID();

        Path dataDir = Path.of("config", "tpa", "data");
        // Shares the same per-receiver file as sendTpaRequest, so a tpahere replaces a pending tpa
        // for that receiver and the other way round.
        Path file = dataDir.resolve(receiverUUID + ".json");

        try {
            Files.createDirectories(dataDir);

            JsonObject obj = new JsonObject();
            obj.addProperty("sender", senderUUID.toString());
            obj.addProperty("receiver", receiverUUID.toString());
            obj.addProperty("type", "tpahere");

            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                new GsonBuilder().setPrettyPrinting().create().toJson(obj, writer);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // As with tpa, the cooldown flag is set only after a successful write.
        setInCooldown(sender, true);
        receiver.displayClientMessage(Component.literal(ChatFormatting.RED + sender.getName().getString() + ChatFormatting.GOLD + " has sent you a teleport here request!"), true);
        sender.displayClientMessage(Component.literal(ChatFormatting.GOLD + "You sent a teleport here request!"), true);
    }

    /**
     * The back cooldown is checked before the config switch, so a player in cooldown sees the
     * cooldown message even when /back is disabled.
     */
    public static void teleportBack(Player player) {
        if (backInCooldown(player)) {
            double cooldown = getBackCooldown(player);
            player.displayClientMessage(Component.literal(ChatFormatting.RED + "You're still in cooldown!" + ChatFormatting.GRAY + " (" + (int)cooldown + "s)"), true);
            return;
        }
        if (!TpaConfiguration.backEnabled) {
            player.displayClientMessage(Component.literal(ChatFormatting.RED + "/back is disabled!"), true);
            return;
        }

        BlockPos backPos = backPos(player);
        // The position and level are read now and captured by the delayed task, so the destination
        // is fixed at command time.
        Level backDimension = backDimension(player);
        // A back position of 0, 0, 0 means none is stored
        if (backDimension != null && (backPos.getX() != 0 || backPos.getY() != 0 || backPos.getZ() != 0)) {
            player.displayClientMessage(Component.literal(ChatFormatting.GOLD + "Teleporting in " + ChatFormatting.RED + (int)TpaConfiguration.teleportTime + ChatFormatting.GOLD + "s..."), true);
            TpaMod.queueServerWork(20 * (int)TpaConfiguration.teleportTime, () -> {
                // The dimension is changed first so that teleportPlayerToLocation, which stays in
                // the current level, lands in the right world.
                changePlayerDimension(player, backDimension);
                teleportPlayerToLocation(player, backPos);
                // Clearing to 0, 0, 0 makes the stored location usable only once. Resetting the
                // dimension to the overworld keeps the stored string parseable.
                setBackX(player, 0);
                setBackY(player, 0);
                setBackZ(player, 0);
                setBackDimension(player, Level.OVERWORLD.location().toString());
                // Only the back cooldown flag is set here; its numeric value comes from
                // getBackCooldown and is not set in this class.
                setBackInCooldown(player, true);
            });
        } else {
            player.displayClientMessage(Component.literal(ChatFormatting.RED + "No back location"), true);
        }
    }
}
