// Stand-in for Minecraft's Player: prints what it is shown, without formatting codes.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public Player(UUID uuid, String name, ServerLevel level, double x, double y, double z) { super(uuid, name, level, x, y, z); }
    public void displayClientMessage(Component message, boolean actionBar) { getServer().out.println("[" + getName().getString() + "] " + message.getString().replaceAll("\u00a7.", "")); }
}
