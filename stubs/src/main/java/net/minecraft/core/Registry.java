// Stand-in for Minecraft's Registry: maps ids to values and hands out holders.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    ResourceLocation getKey(T value);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Set<ResourceLocation> keySet();

    Holder.Reference<T> register(ResourceLocation id, T value);

    /**
     * Returns the holder's value, while Minecraft's version returns the value passed in.
     */
    static <T> T register(Registry<? super T> registry, ResourceLocation id, T value) {
        @SuppressWarnings("unchecked")
        Registry<T> typed = (Registry<T>) registry;
        return typed.register(id, value).value();
    }
}
