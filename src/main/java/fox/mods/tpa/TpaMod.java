/*
 * Mod entry point: the constructor loads the settings, then registers the player-data attachment,
 * the sync payload handler, the commands and this class's tick handlers. Server ticks run work
 * queued with a delay, and player ticks count each player's cooldowns and teleport delay down.
 */
package fox.mods.tpa;

import fox.mods.tpa.command.TpaCommands;
import fox.mods.tpa.config.TpaConfiguration;
import fox.mods.tpa.network.TpaModVariables;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod(TpaMod.MODID)
public class TpaMod {
    public static final String MODID = "tpa";
    /**
     * Keyed by the action, so queueing the same Runnable again resets its delay and keeps its
     * first place in the run order.
     */
    private static final Map<Runnable, Integer> workQueue = new LinkedHashMap<>();

    public TpaMod(IEventBus modEventBus) {
        // Loaded first because each new PlayerVariables copies its starting times from these
        // settings.
        TpaConfiguration.load();
        TpaModVariables.ATTACHMENT_TYPES.register(modEventBus);
        modEventBus.register(TpaModVariables.class);
        NeoForge.EVENT_BUS.register(TpaCommands.class);
        NeoForge.EVENT_BUS.register(TpaMod.class);
    }

    // A delay of 0 runs on the next server tick.
    public static void queueServerWork(int ticks, Runnable action) {
        workQueue.put(action, ticks);
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        List<Runnable> actions = new ArrayList<>();
        workQueue.replaceAll((action, ticks) -> ticks - 1);
        // Due work runs only after removal, so an action can queue more work without changing the
        // map mid-iteration; delays 0 and 1 both become due on the next tick.
        workQueue.entrySet().removeIf(work -> work.getValue() <= 0 && actions.add(work.getKey()));
        actions.forEach(Runnable::run);
    }

    // Counts the cooldowns and the teleport time down by one tick; a cooldown that reaches 0 ends.
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (TpaManager.inCooldown(player)) {
            // 1/20.0 is one tick in seconds, so a 30 s cooldown ends after 600 ticks and is then
            // reset to the full configured length.
            TpaManager.setCooldown(player, TpaManager.getCooldown(player) - 1 / 20.0);
            if (TpaManager.getCooldown(player) <= 0) {
                TpaManager.setInCooldown(player, false);
                TpaManager.setCooldown(player, TpaConfiguration.tpaCooldown);
            }
        }
        if (TpaManager.backInCooldown(player)) {
            TpaManager.setBackCooldown(player, TpaManager.getBackCooldown(player) - 1 / 20.0);
            if (TpaManager.getBackCooldown(player) <= 0) {
                TpaManager.setBackInCooldown(player, false);
                TpaManager.setBackCooldown(player, TpaConfiguration.backCooldown);
            }
        }
        if (TpaManager.isTeleporting(player))
            TpaManager.setTeleportTime(player, TpaManager.getTeleportTime(player) - 1 / 20.0);
    }
}
