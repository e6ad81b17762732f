/*
 * Registers the "sandwich_maker" villager profession and installs its trades. The registration
 * runs in the static field initializers when the class loads, and init() exists only to trigger
 * that load. registerTrades reads SANDWICH_MAKER, so it must run after the profession is
 * registered.
 */
package de.elsaria.wtmi.init;

import com.google.common.collect.ImmutableSet;

import de.elsaria.wtmi.Wtmi;
import de.elsaria.wtmi.platform.RegistryHelper;
import de.elsaria.wtmi.tradeoffers.TradeOfferUtil;

import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;

public class VillagerProfessionsInit {

  /**
   * The empty body is enough, because any call loads the class and runs the registration below.
   */
  public static void init() {
    // Calls static initialization
  }

  /**
   * Tests by identity against twelve POI types: the sandwich block and eleven wood-type tables.
   * Each supplier is read on every test, so those POI types must be registered before any villager
   * checks a job site.
   */
  public static final Predicate<Holder<PoiType>> SANDWICH_MAKER_PREDICATE = registryEntry -> registryEntry.value() == PointOfInterestTypesInit.SANDWICH_BLOCK_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.ACACIA_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.BAMBOO_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.BIRCH_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.CHERRY_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.CRIMSON_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.DARK_OAK_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.JUNGLE_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.MANGROVE_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.OAK_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.SPRUCE_SANDWICH_TABLE_POI.get() ||
      registryEntry.value() == PointOfInterestTypesInit.WARPED_SANDWICH_TABLE_POI.get();

  /**
   * The predicate is passed as both the held and the acquirable job site. The two empty sets mean
   * no requested items and no secondary POI, and the farmer's work sound is reused.
   */
  public static final Supplier<VillagerProfession> SANDWICH_MAKER = RegistryHelper.registerVillagerProfession(
      "sandwich_maker",
      () -> new VillagerProfession(
          Wtmi.createStringID("sandwich_maker"),
          SANDWICH_MAKER_PREDICATE,
          SANDWICH_MAKER_PREDICATE,
          ImmutableSet.of(),
          ImmutableSet.of(),
          SoundEvents.VILLAGER_WORK_FARMER
      )
  );

    /**
     * loadTrades must run before getTradeMap reads the map. put replaces any trade table already
     * stored for this profession.
     */
    public static void registerTrades() {
        TradeOfferUtil.loadTrades();

        Map<Integer, VillagerTrades.ItemListing[]> tradeMap = TradeOfferUtil.getTradeMap();

        VillagerTrades.TRADES.put(SANDWICH_MAKER.get(), TradeOfferUtil.copyToFastUtilMap(tradeMap));
    }

}
