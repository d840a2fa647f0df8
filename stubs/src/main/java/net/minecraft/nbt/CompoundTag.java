// Stand-in for Minecraft's CompoundTag: 0, false or "" for a key that is absent.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putDouble(String key, double value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public boolean getBoolean(String key) { return (boolean) values.getOrDefault(key, false); }
    /**
     * A value of another type throws ClassCastException here; Minecraft returns the default.
     */
    public double getDouble(String key) { return (double) values.getOrDefault(key, 0.0); }
    public String getString(String key) { return (String) values.getOrDefault(key, ""); }
}
