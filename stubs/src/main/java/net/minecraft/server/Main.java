// Stand-in for Minecraft's dedicated server: a console that loads the mod, joins players, runs commands, ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import fox.mods.tpa.TpaMod;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class Main {
    public final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Main(PrintStream out) {
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        server = new MinecraftServer(out);
        // Minecraft's NeoForge.EVENT_BUS is final and set once; each console here installs a new
        // bus, so handlers registered by an earlier console get no more events.
        NeoForge.EVENT_BUS = BusBuilder.builder().build();
        IEventBus modEventBus = BusBuilder.builder().build();
        new TpaMod(modEventBus);
        modEventBus.post(new RegisterPayloadHandlersEvent());
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public static void main(String[] args) throws IOException {
        Main console = new Main(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine())
            console.run(line);
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+", 2);
        if (words[0].equals("join")) {
            String[] join = words[1].split("\\s+");
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(join.length > 4 ? join[4] : "overworld"));
            server.getPlayerList().players.add(new ServerPlayer(join[0], server.getLevel(dimension),
                    Double.parseDouble(join[1]), Double.parseDouble(join[2]), Double.parseDouble(join[3])));
        } else if (words[0].equals("tick")) {
            for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                for (ServerPlayer player : server.getPlayerList().players)
                    NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
                NeoForge.EVENT_BUS.post(new ServerTickEvent.Post());
            }
        } else {
            ServerPlayer player = server.getPlayerList().getPlayerByName(words[0]);
            try {
                dispatcher.execute(words[1].replaceFirst("^/", ""), new CommandSourceStack(player));
            } catch (CommandSyntaxException e) {
                // A failed command is printed with the player's name; Minecraft sends the error to
                // the command source instead.
                server.out.println("[" + words[0] + "] " + e.getMessage());
            }
        }
    }
}
