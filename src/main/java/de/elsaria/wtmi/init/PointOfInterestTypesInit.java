/*
 * Registers a point-of-interest type for the sandwich block and for each of the eleven picnic
 * tables, each with one ticket and a valid range of 1. Every registration is also recorded by name
 * in a map. postInit later walks that map and writes each block's LEFT-part states into
 * PoiTypes.TYPE_BY_STATE, pointing at the registered holder for wtmi:<name>. Because the picnic
 * tables only match their LEFT half, a two-block table yields a single POI. postInit has to run
 * after the POI registry is populated, or the holder lookup fails.
 */
package de.elsaria.wtmi.init;

import de.elsaria.wtmi.blocks.PicnicTableBlock;
import de.elsaria.wtmi.enums.TablePart;
import de.elsaria.wtmi.platform.RegistryHelper;

import java.util.HashMap;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Handles the initialization of the Point of Interest Types for the sandwich blocks
 */
@SuppressWarnings("CodeBlock2Expr")
public class PointOfInterestTypesInit {

    // Map to keep track of Point Of Interest types and their corresponding suppliers
    private static final HashMap<String, Supplier<PoiType>> REGISTERED_POINT_OF_INTEREST_TYPES = new HashMap<>();

    // Creating POI's
    public static final Supplier<PoiType> SANDWICH_BLOCK_POI = registerPointOfInterest("sandwich_block",
            () -> new PoiType(PoiTypes.getBlockStates(BlockInit.SANDWICH_BLOCK.get()), 1, 1
            )
    );
    // Creating 11 POI's for each type of picnic table. Locations use custom filter due to double blocks
    public static final Supplier<PoiType> ACACIA_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_acacia",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.ACACIA_SANDWICH_TABLE.get()), 1, 1
            )
    );
    /**
     * The remaining table POIs follow the acacia pattern: only LEFT states, one ticket and a valid
     * range of 1.
     */
    public static final Supplier<PoiType> BAMBOO_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_bamboo",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.BAMBOO_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> BIRCH_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_birch",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.BIRCH_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> CHERRY_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_cherry",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.CHERRY_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> CRIMSON_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_crimson",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.CRIMSON_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> DARK_OAK_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_dark_oak",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.DARK_OAK_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> JUNGLE_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_jungle",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.JUNGLE_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> MANGROVE_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_mangrove",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.MANGROVE_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> OAK_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_oak",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.OAK_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> SPRUCE_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_spruce",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.SPRUCE_SANDWICH_TABLE.get()), 1, 1
            )
    );
    public static final Supplier<PoiType> WARPED_SANDWICH_TABLE_POI = registerPointOfInterest("picnic_table_warped",
            () -> new PoiType(
                    getPoiStatesForPicnicTable(BlockInit.WARPED_SANDWICH_TABLE.get()), 1, 1
            )
    );

    // Initializes the Sandwich Table Point of Interest type.
    public static void init() {
    }

    // Fixes matchingStates for double blocks (such as Picnic Table)
    public static void postInit() {
        // Each holder is looked up in BuiltInRegistries, so this call only works once registration
        // is complete.
        fillMissingPointOfInterestMapValues();
    }

    // Registers a new Point of Interest type and adds it to the map.
    private static Supplier<PoiType> registerPointOfInterest(String name, Supplier<PoiType> pointOfInterestType) {
        // The raw lambda is stored, not the supplier returned by RegistryHelper, so postInit's get
        // builds a fresh PoiType just to read its states.
        REGISTERED_POINT_OF_INTEREST_TYPES.put(name, pointOfInterestType);

        // The same name later forms the wtmi:<name> key that postInit uses to find this type's
        // holder.
        return RegistryHelper.registerPointOfInterestType(name, pointOfInterestType);
    }

    // POI block filter predicate for PicnicTables only
    private static Set<BlockState> getPoiStatesForPicnicTable(Block block) {
        // Only states whose PART is LEFT are kept; every other state of the block is left out of
        // the type's matching set.
        return PoiTypes.getBlockStates(block)
                .stream()
                .filter(state -> state.getValue(PicnicTableBlock.PART) == TablePart.LEFT)
                .collect(Collectors.toSet());
    }

    // Fills in the missing Point Of Interest values for all registered Point Of Interest types.
    private static void fillMissingPointOfInterestMapValues() {
        // HashMap order is unspecified, but each of the twelve types belongs to a different block,
        // so entries for different types never overwrite each other.
        REGISTERED_POINT_OF_INTEREST_TYPES.forEach((name, pointOfInterestType) -> {
            // All states of one type come from a single block, so the first state is enough to
            // find it. An empty state set would make next throw NoSuchElementException.
            fillMissingPointOfInterestMapValueForBlock(name, pointOfInterestType.get().matchingStates().iterator().next().getBlock());
        });
    }

    // Fills in the missing Point Of Interest map values for a specific block.
    private static void fillMissingPointOfInterestMapValueForBlock(String name, Block pointOfInterestBlock) {
        // This starts again from all states of the block rather than the type's own set and
        // reapplies the LEFT filter. That also limits sandwich_block, whose POI matches every
        // state, to its LEFT states here.
        var blockStates = PoiTypes.getBlockStates(pointOfInterestBlock);

        blockStates.stream()
                .filter(state ->
                        state.getBlock() instanceof PicnicTableBlock &&
                                state.getValue(PicnicTableBlock.PART) == TablePart.LEFT)
                .forEach(state -> {
                    // The key is wtmi:<name>, for example wtmi:picnic_table_acacia. Optional.get
                    // throws NoSuchElementException if no type with that id is registered, and put
                    // replaces any earlier entry for the same state.
                    PoiTypes.TYPE_BY_STATE.put(state, BuiltInRegistries.POINT_OF_INTEREST_TYPE
                            .getHolder(ResourceKey.create(Registries.POINT_OF_INTEREST_TYPE, ResourceLocation.fromNamespaceAndPath("wtmi", name)))
                            .get()
                    );
                });
    }
}
