/*
 * Supplies the scale feature to Cobblemon as a singleton, registered with GlobalSpeciesFeatures
 * under the path of ID. It builds PokemonScaleFeature instances from a network buffer, NBT, JSON
 * or a Pokémon, and fetches the feature attached to a Pokémon. It also supplies the summary-screen
 * bar renderer. Its only own state is the visibility flag, written to and read from buffers as one
 * boolean. The buffer, NBT and JSON factories clamp to the scale range, log when clamping changed
 * the value, and return null when their input does not match, while invoke(Pokemon) always yields
 * the default.
 */
package de.elsaria.wtmi.cobblemon.feature;

import com.cobblemon.mod.common.api.pokemon.feature.GlobalSpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.feature.SynchronizedSpeciesFeatureProvider;
import com.cobblemon.mod.common.client.gui.summary.featurerenderers.SummarySpeciesFeatureRenderer;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.cobblemon.event.PokemonSpawnEventHandler;
import de.elsaria.wtmi.cobblemon.feature.renderer.PokemonScaleBarSummaryRenderer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PokemonScaleFeatureProvider implements SynchronizedSpeciesFeatureProvider<PokemonScaleFeature> {


    /**
     * This single instance is the one register() hands to GlobalSpeciesFeatures.
     */
    public static final PokemonScaleFeatureProvider INSTANCE = new PokemonScaleFeatureProvider();
    @SerializedName("pokemon_scale")
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("wtmi", "pokemon_scale");
    /**
     * Starts as true until loadFromBuffer replaces it with the synced value.
     */
    private boolean visible = true;

    @Override
    public boolean getVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Nullable
    @Override
    public PokemonScaleFeature invoke(@NotNull RegistryFriendlyByteBuf buffer, @NotNull String name) {
        Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(buffer, name): Attempting to load feature from buffer for name '{}'.", name);

        // The buffer is read only when the name matches, so a foreign name returns null without
        // consuming any bytes.
        if (name.equals(ID.getPath())) {
            // This reads the single int that PokemonScaleFeature.saveToBuffer writes.
            int scaleValue = buffer.readInt();
            Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(buffer, name): Read scale {} from buffer for name {}", scaleValue, name);
            int clampedScale = Math.max(PokemonSpawnEventHandler.MIN_SCALE_INT, Math.min(PokemonSpawnEventHandler.MAX_SCALE_INT, scaleValue));
            if (clampedScale != scaleValue) {
                Wtmi.getLogger().warn("PokemonScaleFeatureProvider invoke(buffer, name): Clamped scale {} to {} from buffer", scaleValue, clampedScale);
            }
            return new PokemonScaleFeature(clampedScale);
        }
        Wtmi.getLogger().warn("PokemonScaleFeatureProvider invoke(buffer, name): Received non-matching name '{}' (expected '{}')", name, ID.getPath());
        return null;
    }

    @Nullable
    @Override
    public PokemonScaleFeature get(@NotNull Pokemon pokemon) {
          // The result is looked up by feature name and cast. If another feature type sat under
          // this name, the cast would throw ClassCastException.
          return (PokemonScaleFeature) pokemon.getFeature(ID.getPath());
    }

    @Nullable
    @Override
    public SummarySpeciesFeatureRenderer<PokemonScaleFeature> getRenderer(@NotNull Pokemon pokemon) {
        // A renderer is built for a Pokémon without an entity, such as one in the party that is
        // not sent out, and for one whose entity is in a client-side level. Otherwise null is
        // returned.
        if (pokemon.getEntity() == null || pokemon.getEntity().level() == null || pokemon.getEntity().level().isClientSide()) {
             Wtmi.getLogger().debug("PokemonScaleFeatureProvider getRenderer: Creating PokemonScaleBarSummaryRenderer for {}", pokemon.getDisplayName().getString());
             MutableComponent displayName = Component.translatable("ui.wtmi.stats.pokemon_size");
             // Each call builds a new renderer from the feature name and the translated label.
             return new PokemonScaleBarSummaryRenderer(ID.getPath(), displayName);
        }
        return null;
    }

    @Override
    public void saveToBuffer(@NotNull RegistryFriendlyByteBuf buffer, boolean toClient) {
        Wtmi.getLogger().debug("PokemonScaleFeatureProvider saveToBuffer: Saving provider data (visibility).");
        // The provider's synced data is only this boolean, and loadFromBuffer reads it back in the
        // same order.
        buffer.writeBoolean(this.visible);
    }

    @Override
    public void loadFromBuffer(@NotNull RegistryFriendlyByteBuf buffer) {
        this.visible = buffer.readBoolean();
         Wtmi.getLogger().debug("PokemonScaleFeatureProvider loadFromBuffer: Loaded visibility: {}", this.visible);
    }

    @Nullable
    @Override
    public PokemonScaleFeature invoke(@NotNull Pokemon pokemon) {
         Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(Pokemon): Creating default feature (scale {}).", PokemonSpawnEventHandler.floatToScale(1f));
         // The Pokémon argument is not read, so every Pokémon starts at the default scale.
         return new PokemonScaleFeature();
    }

    @Nullable
    @Override
    public PokemonScaleFeature invoke(@NotNull CompoundTag nbt) {
        // The whole compound is logged at debug level, not just the scale key.
        Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(NbtCompound): Attempting to load feature from NBT '{}'", nbt);
        Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(NbtCompound): Attempting to load feature from NBT key '{}'.", PokemonScaleFeature.NBT_KEY);

        // Unlike PokemonScaleFeature.loadFromNBT, a missing key yields null here instead of keeping
        // a value.
        if (nbt.contains(PokemonScaleFeature.NBT_KEY, Tag.TAG_INT)) {
            int scale = nbt.getInt(PokemonScaleFeature.NBT_KEY);
            // A stored value above MAX_SCALE_INT becomes MAX_SCALE_INT, and the warning below
            // records both numbers.
            int clampedScale = Math.max(PokemonSpawnEventHandler.MIN_SCALE_INT, Math.min(PokemonSpawnEventHandler.MAX_SCALE_INT, scale));
            if (clampedScale != scale) {
                Wtmi.getLogger().warn("PokemonScaleFeatureProvider invoke(NbtCompound): Clamped NBT scale {} to {}", scale, clampedScale);
            }
            Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(NbtCompound): Creating feature from NBT scale {}.", clampedScale);
            return new PokemonScaleFeature(clampedScale);
        } else {
            Wtmi.getLogger().warn("PokemonScaleFeatureProvider invoke(NbtCompound): Could not read PokemonScaleFeature from NBT, key '{}' not found or not Int.", PokemonScaleFeature.NBT_KEY);
            return null;
        }
    }

    @Nullable
    @Override
    public PokemonScaleFeature invoke(@NotNull JsonObject json) {
        Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(JsonObject): Attempting to load feature from JSON.");
        Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(JsonObject): JSON: {}", json);

        String valueKey = "value";
        // Only number primitives pass, so a string such as "5" is rejected and the method returns
        // null.
        if (json.has(valueKey) && json.get(valueKey).isJsonPrimitive() && json.get(valueKey).getAsJsonPrimitive().isNumber()) {
            int scale = json.get(valueKey).getAsInt();
             int clampedScale = Math.max(PokemonSpawnEventHandler.MIN_SCALE_INT, Math.min(PokemonSpawnEventHandler.MAX_SCALE_INT, scale));
             if (clampedScale != scale) {
                 Wtmi.getLogger().warn("PokemonScaleFeatureProvider invoke(JsonObject): Clamped JSON scale {} to {}", scale, clampedScale);
             }
             Wtmi.getLogger().debug("PokemonScaleFeatureProvider invoke(JsonObject): Creating feature from JSON value {}.", clampedScale);
            return new PokemonScaleFeature(clampedScale);
        }

        Wtmi.getLogger().warn("PokemonScaleFeatureProvider invoke(JsonObject): Could not parse '{}' int value from JSON.", valueKey);
        return null;
    }


    /**
     * Registers the singleton under the path of ID, then logs each feature registered so far at
     * info level.
     */
    public static void register() {
        Wtmi.getLogger().info("Registering PokemonScaleFeatureProvider with GlobalSpeciesFeatures under ID: {}", ID.getPath());
        GlobalSpeciesFeatures.INSTANCE.register(ID.getPath(), INSTANCE);
        GlobalSpeciesFeatures.INSTANCE.getFeatures().forEach(feature -> Wtmi.getLogger().info("Registered feature :  {}", feature.toString()));
    }
}
