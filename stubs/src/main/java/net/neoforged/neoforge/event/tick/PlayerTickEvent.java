// Stand-in for NeoForge's PlayerTickEvent.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/**
 * No Pre event is defined here.
 */
public class PlayerTickEvent {
    public static class Post extends Event {
        private final Player player;

        public Post(Player player) { this.player = player; }
        public Player getEntity() { return player; }
    }
}
