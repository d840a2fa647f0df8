// Stand-in for NeoForge's DeferredRegister: entries are made when the register is registered on the mod bus.
package net.neoforged.neoforge.registries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;

@SuppressWarnings("unchecked")
public class DeferredRegister<T> {
    private final Map<String, Supplier<? extends T>> factories = new HashMap<>();
    private final Map<String, T> entries = new HashMap<>();

    public static <T> DeferredRegister<T> create(ResourceKey<?> registry, String namespace) { return new DeferredRegister<>(); }

    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> factory) {
        factories.put(name, factory);
        return () -> {
            if (!entries.containsKey(name)) throw new IllegalStateException("Registry object not present: " + name);
            return (I) entries.get(name);
        };
    }

    public void register(IEventBus bus) { factories.forEach((name, factory) -> entries.put(name, factory.get())); }
}
