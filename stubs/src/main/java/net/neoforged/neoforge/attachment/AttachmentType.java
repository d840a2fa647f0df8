// Stand-in for NeoForge's AttachmentType, its own builder here.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * copyOnDeath only returns this; nothing copies on death.
 */
public record AttachmentType<T>(Supplier<T> defaultValue) {
    public static <S extends INBTSerializable<?>> AttachmentType<S> serializable(Supplier<S> defaultValue) { return new AttachmentType<>(defaultValue); }
    public AttachmentType<T> copyOnDeath() { return this; }
    public AttachmentType<T> build() { return this; }
}
