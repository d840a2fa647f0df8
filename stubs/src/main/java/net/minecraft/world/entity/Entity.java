// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Position, rotation and attachments live only in fields here: teleportTo just calls moveTo,
 * unlike Minecraft, which also moves passengers, and nothing saves the getData map.
 */
public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid;
    private final String name;
    private final Map<AttachmentType<?>, Object> data = new HashMap<>();
    protected ServerLevel level;
    private double x, y, z;
    private float yRot, xRot;

    public Entity(UUID uuid, String name, ServerLevel level, double x, double y, double z) {
        this.uuid = uuid;
        this.name = name;
        this.level = level;
        moveTo(x, y, z, 0, 0);
    }

    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public ServerLevel level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public void teleportTo(double x, double y, double z) { moveTo(x, y, z, yRot, xRot); }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) data.computeIfAbsent(attachment, key -> attachment.defaultValue().get());
    }
}
