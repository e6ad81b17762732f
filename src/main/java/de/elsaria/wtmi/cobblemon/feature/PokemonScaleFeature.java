/*
 * Holds a per-Pokémon integer scale that Cobblemon keeps in sync and stores in buffer, NBT and
 * JSON form. The constructor and every load path clamp incoming values to
 * PokemonSpawnEventHandler's MIN_SCALE_INT..MAX_SCALE_INT. The default is floatToScale(1.0f). The
 * feature's name is the path of PokemonScaleFeatureProvider.ID, the same key the provider uses to
 * find it on a Pokémon.
 */
package de.elsaria.wtmi.cobblemon.feature;

import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SynchronizedSpeciesFeature;
import com.google.gson.JsonObject;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.cobblemon.event.PokemonSpawnEventHandler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

public class PokemonScaleFeature implements SynchronizedSpeciesFeature {
    public static final String NBT_KEY = "wtmi_pokemon_scale_int";

    private final String name;
    /**
     * Not final, because the load methods overwrite it in place on the existing instance.
     */
    private int scaleValue;


    public PokemonScaleFeature(int scaleValue) {
        this.name = PokemonScaleFeatureProvider.ID.getPath();
        this.scaleValue = Math.max(PokemonSpawnEventHandler.MIN_SCALE_INT, Math.min(PokemonSpawnEventHandler.MAX_SCALE_INT, scaleValue));
    }

    public PokemonScaleFeature() {
        // The default goes through the clamping constructor, so it also stays in range.
        this(PokemonSpawnEventHandler.floatToScale(1.0f));
    }

    public int getScaleValue() {
        return this.scaleValue;
    }


    @NotNull
    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void saveToBuffer(@NotNull RegistryFriendlyByteBuf registryByteBuf, boolean toClient) {
        Wtmi.getLogger().debug("PokemonScaleFeature saveToBuffer: Writing scale {}", this.scaleValue);
        // A single int is written whatever toClient is. loadFromBuffer and the provider's
        // invoke(buffer, name) each read exactly one int, so the two sides must change together.
        registryByteBuf.writeInt(this.scaleValue);
    }

    @Override
    public void loadFromBuffer(@NotNull RegistryFriendlyByteBuf registryByteBuf) {
        this.scaleValue = Math.max(PokemonSpawnEventHandler.MIN_SCALE_INT, Math.min(PokemonSpawnEventHandler.MAX_SCALE_INT, registryByteBuf.readInt()));
        Wtmi.getLogger().debug("PokemonScaleFeature loadFromBuffer: Read scale {}", this.scaleValue);
    }

    @NotNull
    @Override
    public CompoundTag saveToNBT(@NotNull CompoundTag nbtCompound) {
        Wtmi.getLogger().debug("PokemonScaleFeature saveToNBT: Writing scale {} to NBT key '{}'", this.scaleValue, NBT_KEY);
        // This mutates the compound it is passed and returns that same compound, not a new one.
        nbtCompound.putInt(NBT_KEY, this.scaleValue);
        return nbtCompound;
    }

    @NotNull
    @Override
    public SpeciesFeature loadFromNBT(@NotNull CompoundTag nbtCompound) {
        // A missing or differently typed key keeps the current value, unlike loadFromJSON, which
        // falls back to the default.
        if (nbtCompound.contains(NBT_KEY, Tag.TAG_INT)) {
            this.scaleValue = Math.max(PokemonSpawnEventHandler.MIN_SCALE_INT, Math.min(PokemonSpawnEventHandler.MAX_SCALE_INT, nbtCompound.getInt(NBT_KEY)));
            Wtmi.getLogger().debug("PokemonScaleFeature loadFromNBT: Loaded scale {} from NBT key '{}'", this.scaleValue, NBT_KEY);
        } else {
            Wtmi.getLogger().warn("PokemonScaleFeature loadFromNBT: NBT key '{}' not found or not Int. Feature retains its current value ({}).", NBT_KEY, this.scaleValue);
        }
        return this;
    }

    @NotNull
    @Override
    public JsonObject saveToJSON(@NotNull JsonObject jsonObject) {
        // The "value" key must match what loadFromJSON and the provider's invoke(JsonObject) look
        // for.
        jsonObject.addProperty("value", this.scaleValue);
        return jsonObject;
    }

    @NotNull
    @Override
    public SpeciesFeature loadFromJSON(@NotNull JsonObject jsonObject) {
        if (jsonObject.has("value") && jsonObject.get("value").isJsonPrimitive() && jsonObject.get("value").getAsJsonPrimitive().isNumber()) {
            this.scaleValue = Math.max(PokemonSpawnEventHandler.MIN_SCALE_INT, Math.min(PokemonSpawnEventHandler.MAX_SCALE_INT, jsonObject.get("value").getAsInt()));
        } else {
            // A missing or non-numeric "value" resets the scale to the default instead of keeping
            // the current value.
            this.scaleValue = PokemonSpawnEventHandler.floatToScale(1.0f);
        }
        return this;
    }
}
