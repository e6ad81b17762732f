/*
 * Checks the sandwich maker villager in a running game: which picnic table block states count as
 * its job site, the trades it holds for levels 1 to 5, and how the trade loader drops entries it
 * cannot build. TestHost starts a server once before any test runs, so registries and trades are
 * filled in. The last test needs a TradeOfferUtil that has not loaded yet. loadTrades therefore
 * defines a fresh copy in a child class loader that answers the trade file's path with a given
 * JSON string, runs the copy's loader by reflection and reads back its map.
 */
package de.elsaria.wtmi.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.elsaria.wtmi.TestHost;
import de.elsaria.wtmi.blocks.PicnicTableBlock;
import de.elsaria.wtmi.enums.TablePart;
import de.elsaria.wtmi.tradeoffers.TradeOfferUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SandwichMakerTest {

    @BeforeAll
    static void start() throws Exception {
        TestHost.server();
    }

    private static Item item(String id) {
        // An id missing from the registry yields the registry's default item (air) instead of
        // null, so a misspelled id shows up as a failed comparison.
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
    }

    @Test
    void onlyLeftTableHalvesAreSandwichMakerJobSites() {
        VillagerProfession maker = BuiltInRegistries.VILLAGER_PROFESSION.get(ResourceLocation.parse("wtmi:sandwich_maker"));
        int tables = 0;
        for (ResourceLocation id : BuiltInRegistries.POINT_OF_INTEREST_TYPE.keySet()) {
            if (!id.getPath().startsWith("picnic_table_")) continue;
            tables++;
            PoiType poi = BuiltInRegistries.POINT_OF_INTEREST_TYPE.get(id);
            // The wood is the rest of the path: picnic_table_oak gives oak, and the block checked
            // is wtmi:oak_picnic_table.
            String wood = id.getPath().substring("picnic_table_".length());
            for (BlockState state : BuiltInRegistries.BLOCK.get(ResourceLocation.parse("wtmi:" + wood + "_picnic_table"))
                    .getStateDefinition().getPossibleStates()) {
                boolean left = state.getValue(PicnicTableBlock.PART) == TablePart.LEFT;
                // The type's own state set and the game's global state lookup below are checked
                // separately, so a state held by the type but missing from the lookup is caught.
                assertEquals(left, poi.is(state), state.toString());
                Optional<Holder<PoiType>> site = PoiTypes.forState(state);
                assertEquals(left, site.isPresent(), state.toString());
                site.ifPresent(holder -> {
                    assertSame(poi, holder.value());
                    // The profession must accept the site both for keeping a job and for taking
                    // one.
                    assertTrue(maker.heldJobSite().test(holder) && maker.acquirableJobSite().test(holder), id.toString());
                });
            }
        }
        assertEquals(11, tables);
        // A direct holder of an unregistered type with no states, which shows that the
        // profession's predicates do not accept just any site.
        Holder<PoiType> other = Holder.direct(new PoiType(Set.of(), 1, 1));
        assertFalse(maker.heldJobSite().test(other) || maker.acquirableJobSite().test(other));
    }

    /**
     * costB is compared through Optional.ofNullable, so null stands for an offer with no second
     * cost; the multiplier is compared exactly, as a float.
     */
    private static void assertOffer(MerchantOffer offer, String costA, int countA, ItemCost costB, String result, int count,
                                    int uses, int xp, float multiplier) {
        assertEquals(new ItemCost(item(costA), countA), offer.getItemCostA());
        assertEquals(Optional.ofNullable(costB), offer.getItemCostB());
        assertSame(item(result), offer.getResult().getItem());
        assertEquals(count, offer.getResult().getCount());
        assertEquals(uses, offer.getMaxUses());
        assertEquals(xp, offer.getXp());
        assertEquals(multiplier, offer.getPriceMultiplier());
    }

    @Test
    void commonSetupGivesTheSandwichMakerTheTradesOfTheFile() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> trades = VillagerTrades.TRADES.get(VillagerProfessionsInit.SANDWICH_MAKER.get());
        assertEquals(Set.of(1, 2, 3, 4, 5), trades.keySet());
        assertEquals(2, trades.get(1).length);
        assertInstanceOf(VillagerTrades.ItemsForEmeralds.class, trades.get(1)[0]);
        // Trader and random source are passed as null. Level 1 is checked in both directions, 1
        // emerald for 4 lettuce and 8 tomatoes for 1 emerald, each with 16 uses, 2 xp and 0.05.
        assertOffer(trades.get(1)[0].getOffer(null, null), "minecraft:emerald", 1, null, "wtmi:lettuce", 4, 16, 2, 0.05f);
        assertOffer(trades.get(1)[1].getOffer(null, null), "wtmi:tomato", 8, null, "minecraft:emerald", 1, 16, 2, 0.05f);
        assertOffer(trades.get(4)[0].getOffer(null, null), "minecraft:emerald", 4, null, "wtmi:oak_picnic_table", 1, 8, 15, 0.05f);
        assertOffer(trades.get(5)[0].getOffer(null, null), "minecraft:emerald", 32, new ItemCost(item("wtmi:salt"), 8),
                "wtmi:sweet_herba_mystica", 1, 3, 30, 0.2f);
    }

    /** TradeOfferUtil reads only its classpath resource: load a fresh copy of it whose class loader serves {@code json} there. */
    private static Map<Integer, VillagerTrades.ItemListing[]> loadTrades(String json) throws Exception {
        ClassLoader loader = new ClassLoader(SandwichMakerTest.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Classes of TradeOfferUtil's package and its subpackages are defined here instead
                // of by the parent, so the copy has its own static state and this loader, whose
                // getResourceAsStream is overridden below, as its class loader; every other class,
                // such as the Minecraft types in the returned map, still comes from the parent and
                // matches the test's own.
                if (!name.startsWith(TradeOfferUtil.class.getPackageName() + ".")) return super.loadClass(name, resolve);
                // Defining the same name twice throws LinkageError, so lookup and definition
                // happen under the per-name lock and an already defined class is returned.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> type = findLoadedClass(name);
                    if (type != null) return type;
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }

            @Override
            public InputStream getResourceAsStream(String name) {
                return name.equals("data/wtmi/villager_trades/sandwich_maker_profession_trades.json")
                        ? new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)) : super.getResourceAsStream(name);
            }
        };
        Class<?> util = loader.loadClass(TradeOfferUtil.class.getName());
        // Called by reflection because the copy is a different class from the TradeOfferUtil
        // compiled into this test; loadTrades runs first so the map is read after the given JSON
        // has been loaded.
        util.getMethod("loadTrades").invoke(null);
        @SuppressWarnings("unchecked")
        Map<Integer, VillagerTrades.ItemListing[]> map = (Map<Integer, VillagerTrades.ItemListing[]>) util.getMethod("getTradeMap").invoke(null);
        return map;
    }

    private static String trade(String buy, String extra, String sell) {
        return "{\"trade\": {\"buy\": {\"item\": \"" + buy + "\", \"count\": 2},"
                + (extra == null ? "" : "\"buy_extra\": {\"item\": \"" + extra + "\", \"count\": 1},")
                + "\"sell\": {\"item\": \"" + sell + "\", \"count\": 2}, \"max_uses\": 5, \"experience\": 1, \"price_multiplier\": 0.1}}";
    }

    @Test
    void tradesThatCannotBeMadeAreSkippedAndTheRestLoad() throws Exception {
        Map<Integer, VillagerTrades.ItemListing[]> map = loadTrades("{\"1\": ["
                + trade("wtmi:no_such_item", null, "minecraft:emerald") + ", "
                + trade("wtmi:ham", null, "wtmi:ham") + ", "
                + trade("wtmi:ham", null, "minecraft:emerald") + "], \"2\": ["
                + trade("minecraft:emerald", "wtmi:no_such_item", "wtmi:ham") + "]}");
        // Level 2 loses its only trade, and its key is dropped instead of kept with an empty
        // array.
        assertEquals(Set.of(1), map.keySet());
        // Of level 1 only ham for an emerald is left; ham for ham is dropped as well.
        assertEquals(1, map.get(1).length);
        assertOffer(map.get(1)[0].getOffer(null, null), "wtmi:ham", 2, null, "minecraft:emerald", 2, 5, 1, 0.1f);
    }
}
