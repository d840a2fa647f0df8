// Stand-in for Minecraft's EntityArgument: an online player's name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() { return new EntityArgument(); }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Only an exact online name matches; Minecraft also accepts selectors such as @p.
        ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(context.getArgument(name, String.class));
        if (player == null) throw new CommandSyntaxException("No entity was found");
        return player;
    }
}
