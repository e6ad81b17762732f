/*
 * Checks the size each spawned Pokémon gets, stored as a value from 0 to 255 in its pokemon_scale
 * feature. The size depends on the player's Humungo, Teensy and Encounter power effects, on the
 * configured default bands, on whether the spawn came from the player's spawner, and on the
 * enableDynamicPokemonSizes switch. Spawns are made by emitting Cobblemon's spawn event directly
 * and reading the feature back. The summary-bar tests render the registered provider's renderer
 * and compare the drawn text. One player joins once for the whole class. Each test restores the
 * Wtmi.configData fields and player effects it changes in a finally block, so later tests see the
 * original state.
 */
package de.elsaria.wtmi.cobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.entity.SpawnEvent;
import com.cobblemon.mod.common.api.pokemon.feature.GlobalSpeciesFeatures;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.context.SpawningContext;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.Spawner;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.cobblemon.event.PokemonSpawnEventHandler;
import de.elsaria.wtmi.cobblemon.feature.PokemonScaleFeature;
import de.elsaria.wtmi.cobblemon.feature.PokemonScaleFeatureProvider;
import de.elsaria.wtmi.config.ConfigManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PokemonSizeTest {
    /**
     * FLAMO has only a primary fire type, while STEAMO adds water as its secondary type; the type
     * tests rely on this difference.
     */
    private static final Species FLAMO = new Species("wtmi_size_flamo", ElementalTypes.INSTANCE.getFIRE(), null);
    private static final Species STEAMO = new Species("wtmi_size_steamo", ElementalTypes.INSTANCE.getFIRE(), ElementalTypes.INSTANCE.getWATER());
    /**
     * This player is shared by all tests, so an effect left on it would change the sizes rolled in
     * the next test.
     */
    private static ServerPlayer player;

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
        player = TestHost.join("SizeTester");
    }

    private static MobEffectInstance effect(String id, int amplifier) {
        // The effect is looked up under the wtmi namespace and lasts 100 ticks; Optional.get
        // throws if the id is not registered.
        return new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.fromNamespaceAndPath("wtmi", id)).get(), 100, amplifier);
    }

    /** Spawns the Pokémon in the overworld through the spawner and answers its stored size (-1 without one). */
    private static int spawn(Pokemon pokemon, Spawner spawner) throws Exception {
        PokemonEntity entity = new PokemonEntity(TestHost.server().overworld(), pokemon);
        // The subscribed handler sets the size during this emit; the spawner in the context is the
        // only thing that differs between player spawns and the anonymous spawner used below.
        CobblemonEvents.POKEMON_ENTITY_SPAWN.emit(new SpawnEvent<>(entity, new SpawningContext(spawner)));
        PokemonScaleFeature feature = (PokemonScaleFeature) pokemon.getFeature("pokemon_scale");
        // -1 marks a Pokémon that got no feature at all; the disabled-sizes test expects exactly
        // that value.
        return feature == null ? -1 : feature.getScaleValue();
    }

    private static PlayerSpawner playerSpawner() {
        // Looks up the spawner by the player's UUID; the result is null once the player has left.
        return CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.getUUID());
    }

    /** Default bands where every roll lands in M (100 to 155). */
    private static ConfigManager.ConfigData.DefaultScaleSettings onlyM() {
        ConfigManager.ConfigData.DefaultScaleSettings bands = new ConfigManager.ConfigData.DefaultScaleSettings();
        // A roll lies in [0, 100): below -1 never, up to -1 + 101 always.
        bands.XXXS = -1;
        bands.M = 101;
        return bands;
    }

    private static void assertBetween(int min, int max, int value) {
        // Both bounds are inclusive, and the failure message shows the value with the range.
        assertTrue(value >= min && value <= max, value + " not in " + min + ".." + max);
    }

    /** A Pokémon whose size was loaded from NBT by the provider, as Cobblemon loads a stored Pokémon. */
    private static Pokemon withSize(int size) {
        Pokemon pokemon = new Pokemon(FLAMO);
        CompoundTag tag = new CompoundTag();
        tag.putInt(PokemonScaleFeature.NBT_KEY, size);
        // The feature is made from the tag by the same provider call used for loading, so
        // getFeature("pokemon_scale") in spawn finds it.
        pokemon.getFeatures().add(PokemonScaleFeatureProvider.INSTANCE.invoke(tag));
        return pokemon;
    }

    @Test
    void humungoAndTeensyPowerOfTheTypeSetTheSizeAndKeepItAsTheFeature() throws Exception {
        // The same Pokémon is spawned twice, so the second size must replace the first feature
        // rather than add a second one; the size check further down confirms this.
        Pokemon pokemon = new Pokemon(FLAMO);
        try {
            player.addEffect(effect("humungo_power_fire", 0));
            int size = spawn(pokemon, playerSpawner());
            // Humungo at amplifier 0 keeps the value at 156 or above, which is the L band and
            // upward in the summary table below; the scale modifier must equal scaleToFloat of
            // that value.
            assertBetween(156, 255, size);
            assertEquals(PokemonSpawnEventHandler.scaleToFloat(size), pokemon.getScaleModifier(), 1e-6);

            // removeEffect takes the effect holder, so a fresh instance is built just to get it;
            // the amplifier given here does not matter.
            player.removeEffect(effect("humungo_power_fire", 0).getEffect());
            player.addEffect(effect("teensy_power_fire", 0));
            size = spawn(pokemon, playerSpawner());
            // Teensy keeps the value at 99 or below, which is under the M band.
            assertBetween(0, 99, size);
            assertEquals(PokemonSpawnEventHandler.scaleToFloat(size), pokemon.getScaleModifier(), 1e-6);
            assertEquals(1, pokemon.getFeatures().size());
        } finally {
            player.removeEffect(effect("humungo_power_fire", 0).getEffect());
            player.removeEffect(effect("teensy_power_fire", 0).getEffect());
        }
    }

    @Test
    void onlyHumungoOrTeensyOfOneOfThePokemonsTypesLeavesTheConfiguredBands() throws Exception {
        // The configured bands are saved so the finally block can put them back after onlyM
        // replaces them.
        ConfigManager.ConfigData.DefaultScaleSettings bands = Wtmi.configData.defaultScale;
        Wtmi.configData.defaultScale = onlyM();
        try {
            // Encounter power matches FLAMO's fire type but does not change size, and Humungo for
            // water matches neither of FLAMO's types, so FLAMO's size comes from the M-only
            // default bands.
            player.addEffect(effect("encounter_power_fire", 0));
            player.addEffect(effect("humungo_power_water", 2));
            assertBetween(100, 155, spawn(new Pokemon(FLAMO), playerSpawner()));
            // The secondary type counts as well; Humungo Lv. 3 has no L band.
            assertBetween(196, 255, spawn(new Pokemon(STEAMO), playerSpawner()));
        } finally {
            Wtmi.configData.defaultScale = bands;
            player.removeEffect(effect("encounter_power_fire", 0).getEffect());
            player.removeEffect(effect("humungo_power_water", 0).getEffect());
        }
    }

    @Test
    void otherSpawnsKeepAStoredSizeAndDrawOneOnlyWithout() throws Exception {
        ConfigManager.ConfigData.DefaultScaleSettings bands = Wtmi.configData.defaultScale;
        Wtmi.configData.defaultScale = onlyM();
        // An anonymous Spawner is not a PlayerSpawner, so this stands for every spawn that is not
        // tied to a player.
        Spawner area = new Spawner() {
        };
        try {
            Pokemon stored = withSize(10);
            // A size loaded from NBT survives the spawn unchanged, and the scale modifier stays at
            // 1.0, so the kept value is not applied as a scale on this path.
            assertEquals(10, spawn(stored, area));
            assertEquals(1.0f, stored.getScaleModifier());
            // A Pokémon without a stored size still gets one drawn here, and it falls in M because
            // of onlyM.
            assertBetween(100, 155, spawn(new Pokemon(FLAMO), area));
        } finally {
            Wtmi.configData.defaultScale = bands;
        }
    }

    @Test
    void disabledDynamicSizesLeaveThePokemonAsItIs() throws Exception {
        boolean enabled = Wtmi.configData.enableDynamicPokemonSizes;
        Wtmi.configData.enableDynamicPokemonSizes = false;
        try {
            Pokemon pokemon = new Pokemon(FLAMO);
            // With the switch off, no feature is attached, and the scale modifier keeps its
            // default of 1.0.
            assertEquals(-1, spawn(pokemon, playerSpawner()));
            assertEquals(1.0f, pokemon.getScaleModifier());
        } finally {
            Wtmi.configData.enableDynamicPokemonSizes = enabled;
        }
    }

    /** Renders the summary bar of the registered provider for the Pokémon out in the level (or not sent out, for null): the texts drawn, or null without a renderer. */
    private static String summaryBar(Pokemon pokemon, Level level) {
        // orElseThrow fails the test if no PokemonScaleFeatureProvider is among the global species
        // features.
        PokemonScaleFeatureProvider provider = (PokemonScaleFeatureProvider) GlobalSpeciesFeatures.INSTANCE.getFeatures().stream()
                .filter(p -> p instanceof PokemonScaleFeatureProvider).findFirst().orElseThrow();
        if (level != null) {
            // The entity is discarded; it is constructed only for its effect of placing the
            // Pokémon out in that level.
            new PokemonEntity(level, pokemon);
        }
        var renderer = provider.getRenderer(pokemon);
        if (renderer == null) {
            return null;
        }
        GuiGraphics graphics = new GuiGraphics();
        renderer.render(graphics, 0, 0, pokemon);
        // Each drawn entry is cut after the first space at or beyond index 5, and the kept texts
        // are joined with "|", giving results such as "Size|M (120 / 255)".
        return String.join("|", graphics.drawn.stream().map(line -> line.substring(line.indexOf(' ', 5) + 1)).toList());
    }

    @Test
    void summaryBarShowsTheSizeBandAndValue() throws Exception {
        // The client's level yields a renderer, while the server's overworld in the last assert
        // yields none and therefore null.
        Level clientLevel = player.client.level;
        assertEquals("Size|M (120 / 255)", summaryBar(withSize(120), clientLevel));
        // A Pokémon with no size feature shows N/A instead of a band.
        assertEquals("Size|N/A", summaryBar(new Pokemon(FLAMO), clientLevel));
        assertEquals("Size|M (120 / 255)", summaryBar(withSize(120), null)); // in the party, not sent out
        assertNull(summaryBar(withSize(120), TestHost.server().overworld()));
    }

    @Test
    void summaryBandsMeetWhereTheSpawnBandsMeet() {
        // Each band appears with its first and last value, so 99 S, 100 M and 155 M, 156 L line up
        // with the 100 to 155 range asserted for spawns, and 196 XL with the Humungo Lv. 3
        // minimum.
        String[] cases = {"0 XXXS", "1 XXS", "24 XXS", "25 XS", "59 XS", "60 S", "99 S", "100 M", "155 M",
            "156 L", "195 L", "196 XL", "230 XL", "231 XXL", "254 XXL", "255 XXXL"};
        for (String c : cases) {
            String[] part = c.split(" ");
            assertEquals("Size|" + part[1] + " (" + part[0] + " / 255)", summaryBar(withSize(Integer.parseInt(part[0])), player.client.level));
        }
    }
}
