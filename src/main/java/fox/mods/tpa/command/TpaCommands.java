/*
 * Each command is a brigadier tree with at most one argument: /tpa and /tpahere pass the whole
 * context, which carries the "player" argument, to TpaManager, and the other three pass only the
 * source player.
 */
package fox.mods.tpa.command;

import fox.mods.tpa.TpaManager;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

// Registers /tpa, /tpahere, /tpaccept, /back and /tpatoggle; each runs for the player who typed it.
public class TpaCommands {
    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("tpa").then(Commands.argument("player", EntityArgument.player()).executes(arguments -> {
            // getPlayerOrException fails the command with an error when the source is not a
            // player, such as the server console.
            TpaManager.sendTpaRequest(arguments.getSource().getPlayerOrException(), arguments);
            // The result is always 0, whatever TpaManager did, so it carries no success count.
            return 0;
        })));
        event.getDispatcher().register(Commands.literal("tpahere").then(Commands.argument("player", EntityArgument.player()).executes(arguments -> {
            TpaManager.sendTpaHereRequest(arguments.getSource().getPlayerOrException(), arguments);
            return 0;
        })));
        event.getDispatcher().register(Commands.literal("tpaccept").executes(arguments -> {
            TpaManager.acceptTpaRequest(arguments.getSource().getPlayerOrException());
            return 0;
        }));
        event.getDispatcher().register(Commands.literal("back").executes(arguments -> {
            TpaManager.teleportBack(arguments.getSource().getPlayerOrException());
            return 0;
        }));
        event.getDispatcher().register(Commands.literal("tpatoggle").executes(arguments -> {
            Player player = arguments.getSource().getPlayerOrException();
            // Stores the negation of the current flag, so each use flips the setting.
            TpaManager.toggle(player, !TpaManager.isToggled(player));
            return 0;
        }));
    }
}
