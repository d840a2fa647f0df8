// Stand-in for NeoForge's NeoForge: the game event bus, made by each server start.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS;
}
