// Stand-in for Minecraft's PlayerList: the players online.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    public final List<ServerPlayer> players = new ArrayList<>();

    public ServerPlayer getPlayer(UUID uuid) { return players.stream().filter(player -> player.getUUID().equals(uuid)).findFirst().orElse(null); }
    /**
     * Exact, case-sensitive match; Minecraft's lookup ignores case.
     */
    public ServerPlayer getPlayerByName(String name) { return players.stream().filter(player -> player.getName().getString().equals(name)).findFirst().orElse(null); }
}
