/*
 * Checks that Encounter power effects make a player's spawner use a precalculated copy of
 * Cobblemon's world spawn pool. In that copy, entries of the effect's type are reweighted, and the
 * copy is named precalc_<type>_lvl<amplifier>. The spawner returns to the world pool itself when
 * the effect ends or the player quits. fill loads entries into the shared world pool and adds two
 * precalculators. After each test the pool is emptied and its observable is emitted, which is also
 * how a reload of the pool is signalled so the copies are recalculated.
 */
package de.elsaria.wtmi.cobblemon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.CobblemonWorldSpawnerManager;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Species;

import de.elsaria.wtmi.TestHost;

import dev.architectury.event.events.common.LifecycleEvent;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SandwichSpawnManagerTest {
    private static MinecraftServer server;
    private final SpawnPool world = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();

    @BeforeAll
    static void start() throws Exception {
        server = TestHost.server();
        ElementalTypes types = ElementalTypes.INSTANCE;
        // The species are registered so that PokemonProperties built from these names resolve;
        // steamo has fire only as its secondary type.
        PokemonSpecies.INSTANCE.register(new Species("wtmi_enc_flamo", types.getFIRE(), null));
        PokemonSpecies.INSTANCE.register(new Species("wtmi_enc_aqua", types.getWATER(), null));
        PokemonSpecies.INSTANCE.register(new Species("wtmi_enc_steamo", types.getWATER(), types.getFIRE()));
    }

    @AfterEach
    void emptyTheWorldPool() {
        // Details and precalculators are both cleared before precalculate, and the emit tells
        // listeners that the pool changed.
        world.getDetails().clear();
        world.getPrecalculators().clear();
        world.precalculate();
        world.getObservable().emit(world);
    }

    /** Fills the world pool ("id weight species"), sorted by bucket and then by the time of day before the id's colon. */
    private void fill(String... entries) {
        for (String entry : entries) {
            String[] part = entry.split(" ");
            // Every entry goes into the common bucket with the weight parsed from the middle
            // field.
            world.getDetails().add(new PokemonSpawnDetail(part[0], "common", Float.parseFloat(part[1]), new PokemonProperties(part[2])));
        }
        world.getPrecalculators().add(detail -> List.of(detail.getBucket()));
        // The second precalculator groups by the text before the colon, so "day:flamo" falls into
        // "day"; these day and night groups are the categories in which the fire share is
        // measured.
        world.getPrecalculators().add(detail -> List.of(detail.getId().split(":")[0]));
        world.precalculate();
    }

    private static float weight(SpawnPool pool, String id) {
        // orElseThrow fails the test when no detail has the id.
        return pool.getDetails().stream().filter(d -> d.getId().equals(id)).findFirst().orElseThrow().getWeight();
    }

    private static MobEffectInstance effect(String id, int duration, int amplifier) {
        return new MobEffectInstance(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.fromNamespaceAndPath("wtmi", id)).get(), duration, amplifier);
    }

    /** The spawner the host made when the player joined. */
    private static PlayerSpawner spawnerOf(ServerPlayer player) {
        return CobblemonWorldSpawnerManager.INSTANCE.getSpawnersForPlayers().get(player.getUUID());
    }

    @Test
    void encounterPowerSwapsInThePoolOfItsTypeUntilTheEffectEndsOrThePlayerQuits() throws Exception {
        fill("day:flamo 10 wtmi_enc_flamo", "day:aqua 90 wtmi_enc_aqua", "night:aqua 20 wtmi_enc_aqua");
        // Invoking the started event runs its subscribers with this server after the pool is
        // filled; the second test instead emits the pool's observable.
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(server);
        ServerPlayer player = TestHost.join("EncounterFire");
        PlayerSpawner spawner = spawnerOf(player);

        // A 2-tick duration means the effect is gone by the second tick, so the spawner is back on
        // the world pool after it.
        player.addEffect(effect("encounter_power_fire", 2, 0));
        server.tickServer();
        SpawnPool pool = spawner.getSpawnPool();
        assertEquals("precalc_fire_lvl0", pool.getName());
        // Level 0 aims at a 33% fire share within each category; a category without fire stays as it is.
        assertEquals(0.33, weight(pool, "day:flamo") / (weight(pool, "day:flamo") + weight(pool, "day:aqua")), 0.001);
        assertEquals(20, weight(pool, "night:aqua"), 1e-5);
        // The world pool still has its original weight, so the reweighted pool is a separate copy.
        assertEquals(10, weight(world, "day:flamo"));
        server.tickServer();
        assertSame(world, spawner.getSpawnPool());

        // A reloaded world pool is calculated again.
        world.getDetails().add(new PokemonSpawnDetail("day:flamo2", "common", 30, new PokemonProperties("wtmi_enc_flamo")));
        world.precalculate();
        world.getObservable().emit(world);
        player.addEffect(effect("encounter_power_fire", 100, 0));
        server.tickServer();
        assertTrue(spawner.getSpawnPool().getDetails().stream().anyMatch(d -> d.getId().equals("day:flamo2")));
        // Removing the player must both reset its spawner to the world pool and drop the spawner
        // from the manager's map.
        server.getPlayerList().remove(player);
        assertSame(world, spawner.getSpawnPool());
        assertNull(spawnerOf(player));
    }

    @Test
    void raisingTheLevelSwitchesToThePoolWhereOtherTypesAreAllButGone() throws Exception {
        // steamo counts as fire through its secondary type, so at level 2 it keeps its weight of 5
        // just like flamo, while aqua falls to 0.001.
        fill("day:flamo 10 wtmi_enc_flamo", "day:aqua 90 wtmi_enc_aqua", "day:steamo 5 wtmi_enc_steamo");
        world.getObservable().emit(world);
        ServerPlayer player = TestHost.join("EncounterLevels");
        PlayerSpawner spawner = spawnerOf(player);
        try {
            // Applying level 0 first and then level 2 checks that raising the amplifier switches
            // an already swapped pool to the lvl2 one.
            player.addEffect(effect("encounter_power_fire", 100, 0));
            server.tickServer();
            player.addEffect(effect("encounter_power_fire", 100, 2));
            server.tickServer();
            SpawnPool pool = spawner.getSpawnPool();
            assertEquals("precalc_fire_lvl2", pool.getName());
            assertEquals(10, weight(pool, "day:flamo"));
            assertEquals(5, weight(pool, "day:steamo"));
            assertEquals(0.001f, weight(pool, "day:aqua"));
            player.removeEffect(effect("encounter_power_fire", 0, 0).getEffect());
            server.tickServer();
            assertSame(world, spawner.getSpawnPool());
        } finally {
            // The player is removed even if an assertion fails, so its spawner does not stay
            // registered for later tests.
            server.getPlayerList().remove(player);
        }
    }
}
