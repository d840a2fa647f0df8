// Stand-in for NeoForge's DeferredRegister: entries exist once it is registered on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

/**
 * create ignores its arguments; register(bus) just sets a flag instead of listening for
 * RegisterEvent.
 */
@SuppressWarnings("unchecked")
public class DeferredRegister<T> {
    private final Map<String, Object> entries = new HashMap<>();
    private boolean registered;

    public static <T> DeferredRegister<T> create(ResourceKey<?> registry, String namespace) { return new DeferredRegister<>(); }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        return () -> {
            if (!registered) throw new IllegalStateException("Registry object not present: " + name);
            return (I) entries.computeIfAbsent(name, key -> factory.get());
        };
    }

    public void register(IEventBus bus) { registered = true; }
}
