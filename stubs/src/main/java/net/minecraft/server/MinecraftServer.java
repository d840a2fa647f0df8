// Stand-in for Minecraft's server: three levels, the players online and the console.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    public final PrintStream out;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(PrintStream out) {
        this.out = out;
        // Only these three levels exist here; Minecraft also loads dimensions added by the world's
        // data packs.
        for (String name : new String[] {"overworld", "the_nether", "the_end"}) {
            ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(name));
            levels.put(dimension, new ServerLevel(this, dimension));
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public PlayerList getPlayerList() { return playerList; }
}
